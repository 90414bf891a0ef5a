/*
 * Caps how many bytes can be read from the wrapped stream: once limit bytes have been returned,
 * every read reports end of stream.
 */
package com.obsadex.common.io;

import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends TransparentInputStream {
	
	private long limit;
		
	public LimitedInputStream(InputStream in, long limit, boolean keepStreamOpenOnClose) {
		super(in, keepStreamOpenOnClose);
		
		this.limit = limit;
	}
		
	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		// At zero it returns -1 without touching the wrapped stream.
		if (limit == 0)
			return -1;
		
		// Shrinks the request to what remains; e.g. limit 10 and len 4096 asks for only 10 bytes.
		int _bytesRead = super.read(b, off, (int) Math.min(limit, len));
		if (_bytesRead > 0)
			limit -= _bytesRead;
		
		return _bytesRead;
	}
	
	@Override
	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}
	
	@Override
	public int read() throws IOException {
		if (limit == 0)
			return -1;
		
		int _byte = super.read();
		if (_byte > -1)
			limit--;
		
		return _byte;
	}
}
