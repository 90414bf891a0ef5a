/*
 * Sizes in bits for the IV and the key, plus the PBKDF2 iteration count.
 */
package com.obsadex.common.cryptography;

public final class Settings {

  // FIELDS

  public final static int BLOCK_SIZE = 128;

  public final static int KEY_SIZE = 256;

  public final static int KEY_ITERATIONS = 999;

}
