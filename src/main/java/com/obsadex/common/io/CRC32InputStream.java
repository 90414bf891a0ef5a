/*
 * Passes reads through to the wrapped stream and feeds every byte actually returned into a CRC-32.
 * The checksum can be read only after close, because getAsInt32 and getAsString throw while the
 * stream is still open.
 */
package com.obsadex.common.io;

import com.obsadex.common.conversion.HexConverter;
import com.obsadex.common.exception.CIOException;
import com.obsadex.common.referencedatatypes.R_Object;

import java.io.IOException;
import java.io.InputStream;

public class CRC32InputStream extends SimpleInputStream
{
	private final java.util.zip.CRC32 checksum = new java.util.zip.CRC32();
	
	
	public CRC32InputStream(InputStream in){
		super(in);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException
	{
		int _bytesRead = super.read(b, off, len);
		// End of stream (-1) and zero-byte reads add nothing to the checksum.
		if (_bytesRead > 0)
			checksum.update(b, off, _bytesRead);
		
		return _bytesRead;
	}
	
	@Override
	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}

	@Override
	public int read() throws IOException {
		int _byte = super.read();
		if (_byte > -1)
			checksum.update(_byte);
		return _byte;
	}
	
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
	
	/**
	 * Stores the hex string in the holder and returns null; if the stream is still open it returns
	 * the exception instead of throwing and leaves the holder untouched.
	 */
	public IOException getAsString(R_Object<String> checksum){
		try {
			checksum.setValue(getAsString());
			return null;
		} catch (IOException e) {
			return e;
		}
	}
}
