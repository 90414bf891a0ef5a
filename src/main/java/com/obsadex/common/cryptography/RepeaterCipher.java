/*
 * Pass-through cipher: both streams are returned unchanged, and the mode, key and salt given to
 * the constructor are ignored.
 */
package com.obsadex.common.cryptography;

import java.io.InputStream;
import java.io.OutputStream;

public final class RepeaterCipher extends ACipher {

  // CONSTRUCTORS

  public RepeaterCipher(final boolean encryptMode, final AEncryptionKey encryptionKey, final byte[] salt) { }

  // METHODS

  public InputStream getEncryptionStream(final InputStream inputSteam) {
    return inputSteam;
  }

  public OutputStream getDecryptionStream(final OutputStream outputStream) {
    return outputStream;
  }

}
