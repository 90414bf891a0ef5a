/*
 * Forwards writes to the wrapped stream and adds each written byte to a CRC-32, whose value can be
 * read only once the stream is closed.
 */
package com.obsadex.common.io;

import com.obsadex.common.conversion.HexConverter;
import com.obsadex.common.exception.CIOException;
import com.obsadex.common.utils.ByteTool;

import java.io.IOException;
import java.io.OutputStream;

public class CRC32OutputStream extends SimpleOutputStream
{
	private final java.util.zip.CRC32 checksum = new java.util.zip.CRC32();
	
	
	public CRC32OutputStream(OutputStream out){
		super(out);
	}
	
	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		// The checksum is updated only after the wrapped write returns, so bytes from a write that
		// throws are not counted.
		super.write(b, off, len);
		checksum.update(b, off, len);
	}
	
	@Override
	public void write(byte[] b) throws IOException {
		write(b, 0, b.length);
	}

	@Override
	public void write(int b) throws IOException {
		super.write(b);
		checksum.update(ByteTool.sByte(b));
	}
	
	/**
	 * Returns the low 32 bits of the CRC as a signed int.
	 */
	public int getAsInt32() throws IOException{
		if (isOpened())
			throw CIOException.STREAM_IS_OPENED;
		
		return (int)checksum.getValue(); 
	}
	
	public String getAsString() throws IOException
	{
		if (isOpened())
			throw CIOException.STREAM_IS_OPENED;
		
		return HexConverter.getHexString((int)checksum.getValue());
	}
}
