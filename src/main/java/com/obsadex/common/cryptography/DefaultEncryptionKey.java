/*
 * Default key with method code DEFAULT, encrypted through RijndaelCipher. Only a password and salt
 * can build it, because the raw-bytes constructor is private.
 */
package com.obsadex.common.cryptography;

import java.lang.reflect.Type;

public final class DefaultEncryptionKey extends AEncryptionKey {

  // CONSTRUCTORS

  private DefaultEncryptionKey(final byte[] value) {
    super(value);
  }

  public DefaultEncryptionKey(final byte[] password, final byte[] salt) {
    this(generateKey(password, salt));
  }

  // METHODS

  @Override
  protected Type getCipherType() {
    return RijndaelCipher.class;
  }

  public int getEncryptionMethod() {
    return CEncryptionMethod.DEFAULT;
  }

}
