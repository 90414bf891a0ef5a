/*
 * Holds the key bytes and a hex checksum of them, and derives key bytes from a password and salt
 * with PKCS#5 v2 (PBKDF2). Subclasses choose the cipher class and the method code.
 */
package com.obsadex.common.cryptography;

import com.obsadex.common.conversion.HexConverter;
import com.obsadex.common.security.ArrayChecksum;

import java.lang.reflect.Type;

import org.spongycastle.crypto.PBEParametersGenerator;
import org.spongycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.spongycastle.crypto.params.KeyParameter;

public abstract class AEncryptionKey {

  // FIELDS

  private static final byte[] EMPTY_BYTES_TAB = new byte[0];

  private final byte[] value;

  private final String checksum;

  // CONSTRUCTORS

  protected AEncryptionKey() {
    this(EMPTY_BYTES_TAB);
  }

  protected AEncryptionKey(final byte[] value) {

    this.value = value;

    // The checksum is computed once here, so later changes to the array that getValue returns do
    // not show in it.
    this.checksum = HexConverter.getHexString(ArrayChecksum.calculate(this.value));
  }

  // METHODS

  protected static final byte[] generateKey(final byte[] password, final byte[] salt) {

    PBEParametersGenerator keyGenerator = new PKCS5S2ParametersGenerator();
    keyGenerator.init(password, salt, Settings.KEY_ITERATIONS);
    // Yields KEY_SIZE bits, which is 32 bytes, after KEY_ITERATIONS rounds.
    return ((KeyParameter) keyGenerator.generateDerivedParameters(Settings.KEY_SIZE)).getKey();
  }

  public final String getChecksum() {
    return this.checksum;
  }

  protected abstract Type getCipherType();

  public abstract int getEncryptionMethod();

  public final byte[] getValue() {
    return this.value;
  }
}
