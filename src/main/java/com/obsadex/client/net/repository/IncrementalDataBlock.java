/*
 * Incremental data block built by chaining calls. The constructor fixes type 4; withDelta puts the
 * delta size and checksum in the data slots, and withSignature puts the signature size and
 * checksum in the description slots. Each returns this.
 */
package com.obsadex.client.net.repository;

import java.util.UUID;

public final class IncrementalDataBlock
   extends ADataBlock
{
   public IncrementalDataBlock()
   {
      // data block type of an incremental block
      super(4);
   }

   public IncrementalDataBlock withUID(final UUID dataBlockUID)
   {
      super.withUIDParam(dataBlockUID);
      return this;
   }

   public IncrementalDataBlock withDelta(final long deltaSize, final String deltaChecksum)
   {
      super.withDataParams(deltaSize, deltaChecksum);
      return this;
   }

   public IncrementalDataBlock withSignature(final long signatureSize, final String signatureChecksum)
   {
      super.withDescriptionParams(signatureSize, signatureChecksum);
      return this;
   }
}
