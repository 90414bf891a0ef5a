/*
 * Builds a data block with no description, through chained with-calls that forward to ADataBlock
 * and return this object. The base receives 0 rather than PartialDataBlock's 1.
 */
package com.obsadex.client.net.repository;

import java.util.UUID;

public final class RegularDataBlock extends ADataBlock {

	public RegularDataBlock() {
		super(0);
	}
	
	public RegularDataBlock withUID(UUID dataBlockUID) {
		withUIDParam(dataBlockUID);
		return this;
	}
	
	public RegularDataBlock withData(long dataSize, String dataChecksum) {
		withDataParams(dataSize, dataChecksum);
		return this;
	}
}
