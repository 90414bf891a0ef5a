/*
 * AES cipher in CBC mode with ISO 10126-2 padding, whose key and IV are derived with PBKDF2 from
 * the key's bytes and the salt. Each instance is set up for one direction. The encryption stream
 * encrypts while reading, the decryption stream decrypts while writing, and both share the same
 * cipher state.
 */
package com.obsadex.common.cryptography;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.spongycastle.crypto.BufferedBlockCipher;
import org.spongycastle.crypto.PBEParametersGenerator;
import org.spongycastle.crypto.engines.AESFastEngine;
import org.spongycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.spongycastle.crypto.io.CipherInputStream;
import org.spongycastle.crypto.io.CipherOutputStream;
import org.spongycastle.crypto.modes.CBCBlockCipher;
import org.spongycastle.crypto.paddings.BlockCipherPadding;
import org.spongycastle.crypto.paddings.ISO10126d2Padding;
import org.spongycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.spongycastle.crypto.params.ParametersWithIV;

public final class RijndaelCipher extends ACipher {

  // FIELDS

  private final BufferedBlockCipher cipher;

  // CONSTRUCTORS

  public RijndaelCipher(final boolean encryptMode, final AEncryptionKey encryptionKey, final byte[] salt) {

    PBEParametersGenerator keyGenerator = new PKCS5S2ParametersGenerator();

    // The key's bytes act as the password here, so keys built from a password go through
    // derivation twice. Decrypting needs the same key bytes and salt.
    keyGenerator.init(encryptionKey.getValue(), salt, Settings.KEY_ITERATIONS);

    // One run produces both a 256-bit key and a 128-bit IV, the AES block size.
    ParametersWithIV parameters =
      (ParametersWithIV) keyGenerator
        .generateDerivedParameters(Settings.KEY_SIZE, Settings.BLOCK_SIZE);

    AESFastEngine brutalEngine = new AESFastEngine();

    BlockCipherPadding padding = new ISO10126d2Padding();

    CBCBlockCipher blockCipher = new CBCBlockCipher(brutalEngine);

    this.cipher = new PaddedBufferedBlockCipher(blockCipher, padding);

    this.cipher.init(encryptMode, parameters);
  }

  // METHODS

  @Override
  public InputStream getEncryptionStream(final InputStream inputSteam) {
    return new CipherInputStream(new BufferedInputStream(inputSteam), this.cipher);
  }

  @Override
  public OutputStream getDecryptionStream(final OutputStream outputStream) {
    return new CipherOutputStream(new BufferedOutputStream(outputStream), this.cipher);
  }

}
