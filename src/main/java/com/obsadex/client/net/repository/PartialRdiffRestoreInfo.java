/*
 * Holds what restoring a file stored as a base block plus delta blocks needs: storage settings,
 * the user container name, block UIDs and sizes, and the total size and checksum. The constructor
 * splits the incoming parallel arrays. The first entry becomes the base block and the remaining
 * entries become the delta lists, in their original order.
 */
package com.obsadex.client.net.repository;

import com.obsadex.common.storage.StorageProperties;

import java.util.UUID;

public final class PartialRdiffRestoreInfo {

	private final StorageProperties storageProperties;
	private final String userContainerName;
	
	private final UUID dataBlockUID;
	private final long dataSize;
	private final UUID[] deltaDataBlockUIDs;
	private final long[] deltaDataSizes;
	private final long size;
	private final String checksum;

	/**
	 * dataBlockUIDs needs at least one entry, or reading index 0 throws. dataSizes must be at
	 * least as long. Example: three UIDs give one base UID and delta arrays of length two.
	 */
	public PartialRdiffRestoreInfo(StorageProperties storageProperties, String userContainerName, UUID[] dataBlockUIDs, long[] dataSizes, long size, String checksum) {
		this.storageProperties = storageProperties;
		this.userContainerName = userContainerName;
		
		this.dataBlockUID = dataBlockUIDs[0];
		this.dataSize = dataSizes[0];
		this.deltaDataBlockUIDs = new UUID[dataBlockUIDs.length - 1];
		this.deltaDataSizes = new long[dataBlockUIDs.length - 1];
		this.size = size;
		this.checksum = checksum;
		// Shifts each entry down by one, so delta index 0 holds input index 1.
		for (int i = 1; i < dataBlockUIDs.length; i++) {
			deltaDataBlockUIDs[i - 1] = dataBlockUIDs[i];
			deltaDataSizes[i - 1] = dataSizes[i];
		}
	}
	
	public StorageProperties getStorageProperties() {
		return storageProperties;
	}
	
	public String getUserContainerName() {
		return userContainerName;
	}
	
	public UUID getDataBlockUID() {
		return dataBlockUID;
	}
	
	public long getDataSize() {
		return dataSize;
	}

	/**
	 * Returns the array this object holds, so writes into it show up in later calls.
	 */
	public UUID[] getDeltaDataBlocksUIDs() {
		return deltaDataBlockUIDs;
	}

	public long[] getDeltaDataSizes() {
		return deltaDataSizes;
	}
	
	public long getSize() {
		return size;
	}

	public String getChecksum() {
		return checksum;
	}
}
