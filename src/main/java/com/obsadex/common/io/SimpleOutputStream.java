/*
 * Null-guarded wrapper over an OutputStream: writes, flush and close all throw STREAM_IS_CLOSED
 * once the reference is gone, and a second close is an error rather than a no-op. Checksum
 * subclasses check isOpened to allow reading results only after close.
 */
package com.obsadex.common.io;

import com.obsadex.common.exception.CIOException;

import java.io.IOException;
import java.io.OutputStream;

public class SimpleOutputStream extends OutputStream {
	
	private OutputStream stream;
	
	public SimpleOutputStream(OutputStream stream) {
		this.stream = stream;
	}
	
	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		if (stream == null)
			throw CIOException.STREAM_IS_CLOSED;
		
		stream.write(b, off, len);
	}
	
	@Override
	public void write(byte[] b) throws IOException {
		if (stream == null)
			throw CIOException.STREAM_IS_CLOSED;
		
		stream.write(b);
	}
	
	@Override
	public void write(int b) throws IOException {
		if (stream == null)
			throw CIOException.STREAM_IS_CLOSED;
		
		stream.write(b);
	}
	
	@Override
	public void flush() throws IOException {
		if (stream == null)
			throw CIOException.STREAM_IS_CLOSED;
		
		stream.flush();
	}
	
	@Override
	public void close() throws IOException {
		if (stream == null)
			throw CIOException.STREAM_IS_CLOSED;
		
		try {
			stream.close();
		}
		finally {
			// Detached in finally, so the wrapper counts as closed even when the wrapped close
			// fails.
			stream = null;
		}
	}
	
	/**
	 * Drops the reference without closing the wrapped stream.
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
