/*
 * Differential data block built by chaining calls. The constructor fixes type 3 and the
 * with-methods set the UID and the delta. There is no signature setter, so the description size
 * stays at -1 and its checksum at null.
 */
package com.obsadex.client.net.repository;

import java.util.UUID;

public final class DifferentialDataBlock
   extends ADataBlock
{
   public DifferentialDataBlock()
   {
      // data block type of a differential block
      super(3);
   }

   public DifferentialDataBlock withUID(final UUID dataBlockUID)
   {
      super.withUIDParam(dataBlockUID);
      return this;
   }

   public DifferentialDataBlock withDelta(final long deltaSize, final String deltaChecksum)
   {
      super.withDataParams(deltaSize, deltaChecksum);
      return this;
   }
}
