/*
 * Shared key with method code SHARED, encrypted through RijndaelCipher. Only a password and salt
 * can build it, because the raw-bytes constructor is private.
 */
package com.obsadex.common.cryptography;

import java.lang.reflect.Type;

public final class SharedEncryptionKey extends AEncryptionKey {

  // CONSTRUCTORS

  private SharedEncryptionKey(final byte[] value) {
    super(value);
  }

  public SharedEncryptionKey(final byte[] password, final byte[] salt) {
    this(generateKey(password, salt));
  }

  // METHODS

  @Override
  protected Type getCipherType() {
    return RijndaelCipher.class;
  }

  public int getEncryptionMethod() {
    return CEncryptionMethod.SHARED;
  }

}
