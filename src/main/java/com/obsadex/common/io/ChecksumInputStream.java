/*
 * Computes a SHA-1 digest of every byte read through it, on top of CountingInputStream's byte
 * count. The digest is finished once, after close, and cached, because MessageDigest.digest resets
 * its state.
 */
package com.obsadex.common.io;

import com.obsadex.common.exception.CIOException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.referencedatatypes.R_Object;
import com.obsadex.common.utils.ByteTool;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class ChecksumInputStream extends CountingInputStream {
	
	private final MessageDigest digest;
	private byte[] checksum;
	
	private static final byte[] ZERO_BYTE_TAB = new byte[0];
	
	public ChecksumInputStream(InputStream in) throws ObsadexExecutionException {
		super(in);
		
		try {
			// Any failure to obtain SHA-1 is reported as FUNCTION_NOT_IMPLEMENTED.
			digest = MessageDigest.getInstance("SHA-1");
		}
		catch (Exception e) {
			throw ObsadexExecutionException.FUNCTION_NOT_IMPLEMENTED;
		}
	}
	
	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int _bytesRead = super.read(b, off, len);
		if (_bytesRead > 0) {
			digest.update(b, off, _bytesRead);
		}
		
		return _bytesRead;
	}
	
	@Override
	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}
	
	@Override
	public int read() throws IOException {
		int _byte = super.read();
		if (_byte > -1) {
			digest.update(ByteTool.sByte(_byte));
		}
		
		return _byte;
	}
	
	public byte[] getChecksum() throws IOException {
		if (isOpened())
			throw CIOException.STREAM_IS_OPENED;
		
		if (checksum == null) {
			// If no bytes were read the result is an empty array rather than the SHA-1 of empty
			// input; later calls return the same cached array instance.
			checksum = (getBytesRead() > 0 ? digest.digest() : ZERO_BYTE_TAB);
		}
		return checksum;
	}
	
	/**
	 * Returns the exception instead of throwing it; on success sets the holder and returns null.
	 */
	public IOException getChecksum(R_Object<byte[]> checksum) {
		try {
			checksum.setValue(getChecksum());
			return null;
		} catch (IOException e) {
			return e;
		}
	}
}
