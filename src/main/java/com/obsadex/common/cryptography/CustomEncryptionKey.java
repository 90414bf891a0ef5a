/*
 * Custom key with method code CUSTOM, encrypted through RijndaelCipher. It is built either from
 * ready key bytes or from a password and salt run through generateKey.
 */
package com.obsadex.common.cryptography;

import java.lang.reflect.Type;

public final class CustomEncryptionKey extends AEncryptionKey {

  // CONSTRUCTORS

  public CustomEncryptionKey(final byte[] value) {
    super(value);
  }

  public CustomEncryptionKey(final byte[] password, final byte[] salt) {
    this(generateKey(password, salt));
  }

  // METHODS

  @Override
  protected Type getCipherType() {
    return RijndaelCipher.class;
  }

  public int getEncryptionMethod() {
    return CEncryptionMethod.CUSTOM;
  }

}
