/*
 * Builds, by reflection, the cipher class that an encryption key names. It also defines the two
 * stream wrappers every cipher supplies: one encrypting what is read, one decrypting what is
 * written.
 */
package com.obsadex.common.cryptography;

import com.obsadex.common.exception.ObsadexExecutionException;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class ACipher {

  // CONSTRUCTORS

  protected ACipher() { }

  // METHODS

  public static final ACipher create(
      final boolean encryptMode,
      final AEncryptionKey encryptionKey,
      final byte[] salt)
    throws ObsadexExecutionException {

    ACipher result;

    try {

      // The key's cipher class needs a public (boolean, AEncryptionKey, byte[]) constructor. Any
      // exception here, including one thrown inside that constructor, becomes
      // FUNCTION_NOT_IMPLEMENTED.
      result =
        (ACipher) ((Class) encryptionKey.getCipherType())
          .getConstructor(boolean.class, AEncryptionKey.class, byte[].class)
          .newInstance(encryptMode, encryptionKey, salt);

    } catch (
        final Exception e
      ) {
      throw ObsadexExecutionException.FUNCTION_NOT_IMPLEMENTED;
    }

    return result;
  }

  public abstract InputStream getEncryptionStream(final InputStream inputSteam);

  public abstract OutputStream getDecryptionStream(final OutputStream outputStream);

}
