/*
 * Tracks the total number of bytes returned by reads of the wrapped stream, ignoring end-of-stream
 * and zero-length results.
 */
package com.obsadex.common.io;

import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends SimpleInputStream {
	
	private long bytesRead;
	
	public CountingInputStream(InputStream stream) {
		super(stream);
	}
	
	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int _bytesRead = super.read(b, off, len);
		if (_bytesRead > 0) {
			bytesRead += _bytesRead;
		}
		
		return _bytesRead;
	}
	
	@Override
	public int read(byte[] b) throws IOException {
		// Routes through the three-argument read, so a subclass that overrides that form sees each
		// byte once and counts it once.
		return read(b, 0, b.length);
	}
	
	@Override
	public int read() throws IOException {
		int _byte = super.read();
		if (_byte > -1) {
			bytesRead++;
		}
		
		return _byte;
	}
	
	public long getBytesRead() {
		return bytesRead;
	}
}
