/*
 * Fixes Password behaviour that the login flow relies on. A Password rebuilt with Password.create
 * from its stored hex hash must have the same hash bytes as one built from the typed chars. The
 * char constructor overwrites the typed chars with spaces. The hex string is 40 characters long
 * and differs when letter case differs. CustomEncryptionKey checksums must repeat for the same key
 * and salt and change when one letter of the key changes.
 */
package com.obsadex.common.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.obsadex.common.conversion.UTF8Converter;
import com.obsadex.common.cryptography.CustomEncryptionKey;

import org.junit.Test;

public class PasswordTest {

	@Test
	public void storedPasswordHashLogsInAsTheTypedPassword() {
		// The login screen stores the hex hash; a later session is opened from it.
		final String _stored = new Password("secret").getHashAsString();
		final char[] _typed = "secret".toCharArray();
		assertArrayEquals(new Password(_typed).getHashAsByte(), Password.create(_stored).getHashAsByte());
		assertArrayEquals("the typed password is wiped", "      ".toCharArray(), _typed);
		// 40 hex characters are 20 bytes of hash.
		assertEquals(40, _stored.length());
		assertNotEquals(_stored, new Password("Secret").getHashAsString());
	}

	@Test
	public void customKeyChecksumMatchesOnlyTheSamePassword() {
		final byte[] _salt = UTF8Converter.getBytes("salt");
		final String _checksum = new CustomEncryptionKey(UTF8Converter.getBytes("key"), _salt).getChecksum();
		assertEquals(_checksum, new CustomEncryptionKey(UTF8Converter.getBytes("key"), _salt).getChecksum());
		assertFalse(_checksum.equals(new CustomEncryptionKey(UTF8Converter.getBytes("kez"), _salt).getChecksum()));
	}
}
