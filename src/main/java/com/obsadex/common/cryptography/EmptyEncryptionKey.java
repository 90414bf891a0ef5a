/*
 * Key of empty bytes with method code NONE, whose RepeaterCipher leaves data unchanged.
 */
package com.obsadex.common.cryptography;

import java.lang.reflect.Type;

public final class EmptyEncryptionKey extends AEncryptionKey {

  // METHODS

  @Override
  protected Type getCipherType() {
    return RepeaterCipher.class;
  }

  public int getEncryptionMethod() {
    return CEncryptionMethod.NONE;
  }

}
