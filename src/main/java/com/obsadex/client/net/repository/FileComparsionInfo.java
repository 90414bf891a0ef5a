/*
 * Immutable record of a file's size, modification date and checksum at two scopes, domain and
 * global. The domain scope also carries a block count and a backup method. Every value is set
 * once, through the constructor.
 */
package com.obsadex.client.net.repository;

public final class FileComparsionInfo
{
   /**
    * Domain-scoped values; only this scope has a block count and a backup method code.
    */
   private final long domainSize;
   private final long domainModificationDate;
   private final String domainChecksum;
   private final int domainBlocksCount;
   private final int domainBackupMethod;

   /**
    * Global-scoped values mirror the first three domain fields and have no block count or backup
    * method.
    */
   private final long globalSize;
   private final long globalModificationDate;
   private final String globalChecksum;

   /**
    * Parameters come domain first, then global. In each group, size and modification date are
    * adjacent longs, so swapping them still compiles.
    */
   public FileComparsionInfo(
      long domainSize,
      long domainModificationDate,
      String domainChecksum,
      int domainBlocksCount,
      int domainBackupMethod,
      long globalSize,
      long globalModificationDate,
      String globalChecksum)
   {
      this.domainSize = domainSize;
      this.domainModificationDate = domainModificationDate;
      this.domainChecksum = domainChecksum;
      this.domainBlocksCount = domainBlocksCount;
      this.domainBackupMethod = domainBackupMethod;

      this.globalSize = globalSize;
      this.globalModificationDate = globalModificationDate;
      this.globalChecksum = globalChecksum;
   }

   public long getDomainSize()
   {
      return this.domainSize;
   }

   public long getDomainModificationDate()
   {
      return this.domainModificationDate;
   }

   public String getDomainChecksum()
   {
      return this.domainChecksum;
   }

   public int getDomainBlocksCount()
   {
      return this.domainBlocksCount;
   }

   public int getDomainBackupMethod()
   {
      return this.domainBackupMethod;
   }

   public long getGlobalSize()
   {
      return this.globalSize;
   }

   public long getGlobalModificationDate()
   {
      return this.globalModificationDate;
   }

   public String getGlobalChecksum()
   {
      return this.globalChecksum;
   }
}
