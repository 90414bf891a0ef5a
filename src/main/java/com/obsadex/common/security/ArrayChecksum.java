/*
 * Returns the 20-byte SHA-1 digest of the given array, taking a new MessageDigest on every call so
 * no digest state is shared between callers.
 */
package com.obsadex.common.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-1 of a whole array, the digest the checksum streams use; an empty array gets the SHA-1 of
 * empty input.
 */
public final class ArrayChecksum {

	public static byte[] calculate(byte[] data) {
		try {
			return MessageDigest.getInstance("SHA-1").digest(data);
		}
		catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-1.
			throw new IllegalStateException(e);
		}
	}
}
