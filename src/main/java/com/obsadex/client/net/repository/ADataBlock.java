/*
 * Base for upload data blocks. A subclass fixes the block type in its constructor, then sets the
 * UID, the data size and checksum, and the description size and checksum through the protected
 * setters, which its own chaining methods expose. A size that was never set stays at -1 and a
 * checksum at null, so callers can tell which parts were supplied.
 */
package com.obsadex.client.net.repository;

import com.obsadex.common.utils.Value;

import java.util.UUID;

public abstract class ADataBlock
{
   private long dataSize = -1;
   private String dataChecksum = null;
   private long descriptionSize = -1;
   private String descriptionChecksum = null;
   private UUID dataBlockUID = Value.EMPTY_UUID;
   private int dataBlockType;

   /**
    * Reached only through this() from the typed constructor, so every instance carries a type.
    */
   @SuppressWarnings("unused")
   private ADataBlock()
   {
   }

   protected ADataBlock(int dataBlockType)
   {
      this();
      this.dataBlockType = dataBlockType;
   }

   protected void withUIDParam(UUID dataBlockUID)
   {
      this.dataBlockUID = dataBlockUID;
   }

   protected void withDataParams(long dataSize, String dataChecksum)
   {
      this.dataSize = dataSize;
      this.dataChecksum = dataChecksum;
   }

   protected void withDescriptionParams(long descriptionSize, String descriptionChecksum)
   {
      this.descriptionSize = descriptionSize;
      this.descriptionChecksum = descriptionChecksum;
   }

   public int getDataBlockType()
   {
      return dataBlockType;
   }

   public long getDataSize()
   {
      return dataSize;
   }

   public String getDataChecksum()
   {
      return dataChecksum;
   }

   public long getDescriptionSize()
   {
      return descriptionSize;
   }

   public String getDescriptionChecksum()
   {
      return descriptionChecksum;
   }

   public UUID getDataBlockUID()
   {
      return dataBlockUID;
   }
}
