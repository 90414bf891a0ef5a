/*
 * Computes a SHA-1 digest of every byte written through it while CountingOutputStream counts them.
 * The digest can be taken only after close, and it is cached after the first call.
 */
package com.obsadex.common.io;

import com.obsadex.common.exception.CIOException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.utils.ByteTool;

import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;

public class ChecksumOutputStream extends CountingOutputStream {
	
	private final MessageDigest digest;
	private byte[] checksum;
	
	private static final byte[] ZERO_BYTE_TAB = new byte[0];
	
	public ChecksumOutputStream(OutputStream out) throws ObsadexExecutionException {
		super(out);
		
		try {
			digest = MessageDigest.getInstance("SHA-1");
		}
		catch (Exception e) {
			throw ObsadexExecutionException.FUNCTION_NOT_IMPLEMENTED;
		}
	}
	
	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		// The count and the digest change only after the wrapped write succeeds.
		super.write(b, off, len);
		digest.update(b, off, len);
	}
	
	@Override
	public void write(byte[] b) throws IOException {
		write(b, 0, b.length);
	}
	
	@Override
	public void write(int b) throws IOException {
		super.write(b);
		digest.update(ByteTool.sByte(b));
	}
	
	public byte[] getChecksum() throws IOException {
		if (isOpened())
			throw CIOException.STREAM_IS_OPENED;
		
		if (checksum == null) {
			// With zero bytes written this yields an empty array instead of a digest; every later
			// call returns the cached array.
			checksum = (getBytesWritten() > 0 ? digest.digest() : ZERO_BYTE_TAB);
		}
		return checksum;
	}
}
