/*
 * Holds a part as produced for output: the header, size and checksum from the base class plus the
 * identifier of its data block. FilePartInput copies these when decoding.
 */
package com.obsadex.client.filesystem;

import java.util.UUID;

public final class FilePartOutput extends APartialFileDataBlock
{
	// members --------------------------------------------
	private final UUID dataBlockUID;
	
	// constructors ---------------------------------------
	public FilePartOutput(UUID dataBlockUID, byte[] header, int partSize, byte[] partChecksum)
	{
		super(header, partSize, partChecksum);
		
		// init members
		this.dataBlockUID = dataBlockUID;
	}
	
	// properties -----------------------------------------
	// returns dataBlockUID
	public UUID getDataBlockUID()
	{
		return this.dataBlockUID;
	}
}
