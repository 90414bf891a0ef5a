/*
 * Counts the bytes written to the wrapped stream; a count is added only after the write returns
 * without throwing.
 */
package com.obsadex.common.io;

import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends SimpleOutputStream {
	
	private long bytesWritten;
	
	public CountingOutputStream(OutputStream out) {
		super(out);
	}
	
	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		super.write(b, off, len);
		bytesWritten += len;
	}
	
	@Override
	public void write(byte[] b) throws IOException {
		// Delegates to the three-argument write, so subclasses override one place and bytes are
		// counted once.
		write(b, 0, b.length);
	}
	
	@Override
	public void write(int b) throws IOException {
		super.write(b);
		bytesWritten++;
	}
	
	public long getBytesWritten() {
		return bytesWritten;
	}
}
