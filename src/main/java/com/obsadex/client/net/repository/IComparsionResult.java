/*
 * Read-only contract for a file comparison result, implemented by ComparsionResult, including
 * where the file could be copied from.
 */
package com.obsadex.client.net.repository;

import java.util.UUID;

public interface IComparsionResult
{
   public abstract boolean isDifferent();

   public abstract int getPartsCount();

   public abstract int getBackupMethod();

   public abstract boolean canBeDuplicated();
   
   public abstract boolean canBeCopied();

   public abstract UUID getSourceVersionUID();
}
