/*
 * Fills byte arrays from one shared SHA1PRNG SecureRandom, locking on a shared object so that
 * concurrent callers take turns.
 */
package com.obsadex.common.cryptography;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class RandomGenerator {

  // FIELDS

  private static final SecureRandom RANDOM = initializeRandom();

  private static final Object LOCK_OBJECT = new Object();

  // CONSTRUCTORS

  private RandomGenerator() {
  }

  // METHODS

  private static SecureRandom initializeRandom() {

    SecureRandom result = null;

    try { result = SecureRandom.getInstance("SHA1PRNG"); } catch (final NoSuchAlgorithmException e) { }

    return result;
  }

  public static void getBytes(final byte[] value) {
    // Fills the whole array in place; its length sets how many random bytes are produced.
    synchronized (LOCK_OBJECT) { RANDOM.nextBytes(value); }
  }

}
