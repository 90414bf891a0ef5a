/*
 * Reports read progress to an optional listener. After each read that returns data, the listener
 * gets the running total from CountingInputStream, not the size of that read.
 */
package com.obsadex.common.io;

import com.obsadex.common.io.listener.IProgressListener;

import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends CountingInputStream {
	
	private final IProgressListener pl;
	
	public ProgressInputStream(InputStream in, IProgressListener progressListener) {
		super(in);
		
		pl = progressListener;
	}
	
	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int _bytesRead = super.read(b, off, len);
		// With a null listener the stream only counts bytes.
		if (_bytesRead > 0 && pl != null)
			pl.transferred(getBytesRead());
		
		return _bytesRead;
	}
	
	@Override
	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}
	
	@Override
	public int read() throws IOException {
		int _byte = super.read();
		if (_byte > -1 && pl != null)
			pl.transferred(getBytesRead());
			
		return _byte;
	}
}
