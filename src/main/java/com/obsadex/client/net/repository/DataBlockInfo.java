/*
 * Immutable pair of a user container name and a data block UID that locates one block. Both values
 * are stored without checks.
 */
package com.obsadex.client.net.repository;

import java.util.UUID;

public final class DataBlockInfo
{
   private final String userContainerName;
   private final UUID dataBlockUID;

   public DataBlockInfo(String userContainerName, UUID dataBlockUID)
   {
      this.userContainerName = userContainerName;
      this.dataBlockUID = dataBlockUID;
   }

   public String getUserContainerName()
   {
      return this.userContainerName;
   }

   public UUID getDataBlockUID()
   {
      return this.dataBlockUID;
   }
}
