/*
 * Notifies an optional listener after every successful write with the total number of bytes
 * written so far.
 */
package com.obsadex.common.io;

import com.obsadex.common.io.listener.IProgressListener;

import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends CountingOutputStream {
	
	private final IProgressListener pl;
	
	public ProgressOutputStream(OutputStream out, IProgressListener progressListener) {
		super(out);
		
		pl = progressListener;
	}
	
	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		super.write(b, off, len);
		
		// Also called for zero-length writes, so the listener can see the same total twice.
		if (pl != null)
			pl.transferred(getBytesWritten());
	}
	
	@Override
	public void write(byte[] b) throws IOException {
		write(b, 0, b.length);
	}
	
	@Override
	public void write(int b) throws IOException {
		super.write(b);
		
		if (pl != null)
			pl.transferred(getBytesWritten());
	}
}
