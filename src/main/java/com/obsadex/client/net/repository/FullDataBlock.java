/*
 * Full data block built by chaining calls. The constructor fixes type 2; withDelta sets the data
 * size and checksum, and withSignature sets the description size and checksum. Each returns this.
 */
package com.obsadex.client.net.repository;

import java.util.UUID;

public final class FullDataBlock
   extends ADataBlock
{
   public FullDataBlock()
   {
      // data block type of a full block
      super(2);
   }

   public FullDataBlock withUID(UUID dataBlockUID)
   {
      super.withUIDParam(dataBlockUID);
      return this;
   }

   public FullDataBlock withDelta(final long dataSize, final String dataChecksum)
   {
      super.withDataParams(dataSize, dataChecksum);
      return this;
   }

   public FullDataBlock withSignature(final long signatureSize, final String signatureChecksum)
   {
      super.withDescriptionParams(signatureSize, signatureChecksum);
      return this;
   }
}
