/*
 * Holds the PBKDF2 iteration count and key size in bits for PasswordRFC2898.
 */
package com.obsadex.common.security;

public final class Settings {

    public static final int PASSWORD_ITERATIONS = 999;
    public static final int PASSWORD_SIZE = 256;

}
