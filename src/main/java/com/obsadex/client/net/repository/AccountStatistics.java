/*
 * Immutable snapshot of account statistics. It holds the creation and expiration timestamps, a
 * file count and counts of failed and successful tasks, all set once in the constructor.
 */
package com.obsadex.client.net.repository;

public final class AccountStatistics
{
   private final long accountCreationDate;
   private final long accountExpirationDate;
   private final int filesCount;
   private final int taskFailureCount;
   private final int taskSuccessCount;

   /**
    * Arguments are stored as given, with no range check. The counts are int, so they cannot hold
    * values above Integer.MAX_VALUE.
    */
   public AccountStatistics(long accountCreationDate, long accountExpirationDate, int filesCount, int taskFailureCount, int taskSuccessCount)
   {
      this.accountCreationDate = accountCreationDate;
      this.accountExpirationDate = accountExpirationDate;
      this.filesCount = filesCount;
      this.taskFailureCount = taskFailureCount;
      this.taskSuccessCount = taskSuccessCount;
   }

   public long getAccountCreationDate()
   {
      return this.accountCreationDate;
   }

   public long getAccountExpirationDate()
   {
      return this.accountExpirationDate;
   }

   public int getFilesCount()
   {
      return this.filesCount;
   }

   public int getTaskFailureCount()
   {
      return this.taskFailureCount;
   }

   public int getTaskSuccessCount()
   {
      return this.taskSuccessCount;
   }
}
