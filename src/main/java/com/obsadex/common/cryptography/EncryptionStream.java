/*
 * Input stream that yields the encrypted form of what it reads from the wrapped stream. It uses a
 * cipher made in encrypt mode from a key and salt, or one passed in directly.
 */
package com.obsadex.common.cryptography;

import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.io.SimpleInputStream;

import java.io.InputStream;

public final class EncryptionStream extends SimpleInputStream {

  // CONSTRUCTORS

  public EncryptionStream(
      final InputStream inputSteam,
      final AEncryptionKey encryptionKey,
      final byte[] salt)
    throws ObsadexExecutionException {

    super(ACipher.create(true, encryptionKey, salt).getEncryptionStream(inputSteam));
  }

  public EncryptionStream(final InputStream inputSteam, final ACipher cipher) {

    super(cipher.getEncryptionStream(inputSteam));
  }

}
