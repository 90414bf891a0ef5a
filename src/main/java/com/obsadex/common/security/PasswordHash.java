/*
 * Wraps password hash bytes, which are taken as given, decoded from hex, or computed by the create
 * methods, which pass the plain text's UTF-8 bytes to ArrayChecksum.calculate.
 */
package com.obsadex.common.security;

import com.obsadex.common.conversion.HexConverter;
import com.obsadex.common.conversion.UTF8Converter;

import java.util.Arrays;

public class PasswordHash {

    private final byte[] value;

    public PasswordHash(byte[] passwordHash) {
        this.value = passwordHash;
    }

    public PasswordHash(String passwordHash) {
        this.value = HexConverter.getBytes(passwordHash);
    }

    public static PasswordHash create(String password) {
        byte[] hash = ArrayChecksum.calculate(UTF8Converter.getBytes(password));

        return new PasswordHash(hash);
    }

    /**
     * The caller's array is overwritten with spaces, so its contents are gone after this call.
     */
    public static PasswordHash create(char[] password) {
        byte[] _passwordBytes = UTF8Converter.getBytes(password);
        // Wipe the plain text from memory once it has been converted
        Arrays.fill(password, ' ');
        byte[] hash = ArrayChecksum.calculate(_passwordBytes);
        // Zeroing comes only after calculate, which still needs these bytes.
        Arrays.fill(_passwordBytes, (byte)0);
        return new PasswordHash(hash);
    }

    /**
     * Returns the stored array itself, so a caller's changes alter this hash.
     */
    public final byte[] getValue() {
        return this.value;
    }
}
