/*
 * Builds a data block that carries a partial data description, through chained with-calls that
 * each forward to the ADataBlock base and return this same object. The base constructor receives
 * 1, where RegularDataBlock passes 0.
 */
package com.obsadex.client.net.repository;

import com.obsadex.common.datadescription.ADataDescriptionBase;
import com.obsadex.common.datadescription.PartialDataDescription;

import java.util.UUID;

public final class PartialDataBlock extends ADataBlock {

	private PartialDataDescription dataDescription;

	public PartialDataBlock() {
		super(1);
	}
	
	public PartialDataBlock withUID(UUID dataBlockUID) {
		withUIDParam(dataBlockUID);
		return this;
	}
	
	public PartialDataBlock withData(long dataSize, String dataChecksum) {
		withDataParams(dataSize, dataChecksum);
		return this;
	}
	
	/**
	 * Keeps the description for getDataDescription, and hands its size and checksum to the base
	 * class; ADataDescriptionBase computes both values.
	 */
	public PartialDataBlock withDescription(PartialDataDescription dataDecsription) {
		dataDescription = dataDecsription;
		withDescriptionParams(ADataDescriptionBase.getSize(dataDecsription), ADataDescriptionBase.getChecksum(dataDecsription));
		return this;
	}
	
	public PartialDataDescription getDataDescription() {
		return dataDescription;
	}
}
