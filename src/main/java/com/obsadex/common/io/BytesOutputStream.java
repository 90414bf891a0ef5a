/*
 * Writes bytes into a fixed-size array that never grows: each write copies at the current position
 * and advances it, and a write that would pass the array's end throws IndexOutOfBoundsException
 * before copying anything. A null array counts as closed, so after the no-argument constructor or
 * clear() every write is rejected until reinitialize or setBuffer supplies an array.
 */
package com.obsadex.common.io;

import com.obsadex.common.exception.CIOException;

import java.io.IOException;
import java.io.OutputStream;

public class BytesOutputStream extends OutputStream
{
	private byte [] buffer;
	/**
	 * Index of the next byte to write, and so also the count of valid bytes at the start of
	 * buffer.
	 */
	private int position;
	
	
	public BytesOutputStream(int size){
		buffer = new byte[size];
	}
	
	public BytesOutputStream(byte [] buffer){
		this.buffer = buffer;
	}
	
	public BytesOutputStream(){
		
	}
	
	
	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		if (buffer == null)
			throw CIOException.STREAM_IS_CLOSED;
				
		// Checked before copying, so a failed write leaves buffer and position unchanged; e.g.
		// position 8, len 4 and length 10 throws.
		if (position + len > buffer.length)
			throw new IndexOutOfBoundsException();
			
		System.arraycopy(b, off, buffer, position, len);
		position += len;
	}

	@Override
	public void write(byte[] b) throws IOException {
		if (buffer == null)
			throw CIOException.STREAM_IS_CLOSED;
		
		if (position + b.length > buffer.length)
			throw new IndexOutOfBoundsException();
		
		System.arraycopy(b, 0, buffer, position, b.length);
		position += b.length;
	}

	
	@Override
	public void write(int b) throws IOException {
		if (buffer == null)
			throw CIOException.STREAM_IS_CLOSED;
		
		if (position + 1 > buffer.length)
			throw new IndexOutOfBoundsException();
		
		buffer[position] = (byte)b;
		position++;
	}

	
	/**
	 * Leaves buffer and position as they are, so written bytes stay readable through getBuffer
	 * after close.
	 */
	@Override
	public void close() throws IOException {
	}
	
	public void clear(){
		buffer = null;
		position = 0;
	}
	
		
	/**
	 * Keeps the array, so later writes overwrite the old bytes starting from index zero.
	 */
	public final void reset() {
		position = 0;
	}
	
	public final void reinitialize(int size) {
		buffer = new byte[size];
		position = 0;
	}
	
	public final int getSize()
	{
		return buffer == null ? 0 : buffer.length;
	}

	public final byte[] getBuffer() {
		return buffer;
	}
	
	public final void setBuffer(byte[] buffer) {
		this.buffer = buffer;
		position = 0;
	}

	public final int getPosition() {
		return position;
	}

	public final boolean isClosed()
	{
		return buffer == null;
	}
	
	public final boolean isOpened()
	{
		return buffer != null;
	}
}
