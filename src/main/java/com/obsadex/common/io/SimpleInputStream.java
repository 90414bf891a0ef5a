/*
 * Wraps an InputStream and treats a null reference as closed: every read or close on a closed
 * stream throws STREAM_IS_CLOSED, so closing twice is an error. Passing null to the constructor
 * yields a stream that is already closed.
 */
package com.obsadex.common.io;

import com.obsadex.common.exception.CIOException;

import java.io.IOException;
import java.io.InputStream;

public class SimpleInputStream extends InputStream 
{
	private InputStream stream;
	
	public SimpleInputStream(InputStream stream) {
		this.stream = stream;
	}
	
	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (stream == null)
			throw CIOException.STREAM_IS_CLOSED;
		
		return stream.read(b, off, len);
	}
	
	@Override
	public int read(byte[] b) throws IOException {
		if (stream == null)
			throw CIOException.STREAM_IS_CLOSED;
		
		return stream.read(b);
	}
	
	@Override
	public int read() throws IOException {
		if (stream == null)
			throw CIOException.STREAM_IS_CLOSED;
		
		return stream.read();
	}
	
	@Override
	public void close() throws IOException {
		if (stream == null)
			throw CIOException.STREAM_IS_CLOSED;
		
		try {
			stream.close();
		}
		finally {
			// Cleared in finally, so the wrapper counts as closed even if the wrapped close
			// throws.
			stream = null;
		}
	}
	
	/**
	 * Lets subclasses detach from the wrapped stream without closing it.
	 */
	protected final void setClosed() {
		stream = null;
	}
	
	public final boolean isClosed() {
		return (stream == null);
	}
	
	public final boolean isOpened() {
		return (stream != null);
	}
}
