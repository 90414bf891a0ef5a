/*
 * Immutable result of comparing a file against the repository. It carries whether the file
 * differs, the number of parts, the backup method code, whether the file can be duplicated, and
 * the version it could be copied from. Only canBeCopied is derived; every other answer is stored
 * as passed.
 */
package com.obsadex.client.net.repository;

import com.obsadex.common.utils.Value;

import java.util.UUID;

public final class ComparsionResult
   implements IComparsionResult
{
   private final boolean different;
   private final int partsCount;
   private final int backupMethod;
   private final boolean canBeDuplicated;
   private final UUID sourceVersionUID;
   
   public ComparsionResult(boolean different,
                           int partsCount,
                           int backupMethod,
                           boolean canBeDuplicated,
                           UUID sourceVersionUID)
   {
      this.different = different;
      this.partsCount = partsCount;
      this.backupMethod = backupMethod;
      this.canBeDuplicated = canBeDuplicated;
      this.sourceVersionUID = sourceVersionUID;
   }

   @Override
   public boolean isDifferent()
   {
      return this.different;
   }

   @Override
   public int getPartsCount()
   {
      return this.partsCount;
   }

   @Override
   public int getBackupMethod()
   {
      return this.backupMethod;
   }

   @Override
   public boolean canBeDuplicated()
   {
      return this.canBeDuplicated;
   }

   @Override
   public boolean canBeCopied()
   {
      // Copying is possible when a source version was given, meaning any UID other than
      // Value.EMPTY_UUID. A null UID throws NullPointerException here.
      return !this.sourceVersionUID.equals(Value.EMPTY_UUID);
   }
   
   @Override
   public UUID getSourceVersionUID()
   {
      return this.sourceVersionUID;
   }
}
