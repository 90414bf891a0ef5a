/*
 * Immutable pair of an encryption key and its salt bytes. The salt array is kept and returned as
 * the same reference, so a caller's changes to it show through.
 */
package com.obsadex.client.net.repository;

import com.obsadex.common.cryptography.AEncryptionKey;

public final class EncryptionKeyAndSalt
{
   private final AEncryptionKey encryptionKey;
   private final byte[] keySalt;

   public EncryptionKeyAndSalt(AEncryptionKey encryptionKey, byte[] keySalt)
   {
      this.encryptionKey = encryptionKey;
      this.keySalt = keySalt;
   }

   public AEncryptionKey getEncryptionKey()
   {
      return this.encryptionKey;
   }

   public byte[] getKeySalt()
   {
      return this.keySalt;
   }
}
