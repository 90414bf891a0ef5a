/*
 * Output stream that decrypts what is written before passing it on to the wrapped stream. It uses
 * a cipher built from a key and salt, or one passed in directly, which should have been created in
 * decrypt mode.
 */
package com.obsadex.common.cryptography;

import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.io.SimpleOutputStream;

import java.io.OutputStream;

public final class DecryptionStream extends SimpleOutputStream {

  // CONSTRUCTORS

  public DecryptionStream(
      final OutputStream outputStream,
      final AEncryptionKey encryptionKey,
      final byte[] salt)
    throws ObsadexExecutionException {

    super(ACipher.create(false, encryptionKey, salt).getDecryptionStream(outputStream));
  }

  public DecryptionStream(final OutputStream outputStream, final ACipher cipher) {

    super(cipher.getDecryptionStream(outputStream));
  }

}
