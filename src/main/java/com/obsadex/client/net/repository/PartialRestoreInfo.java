/*
 * Holds what restoring a partially stored file needs: storage settings, the user container name,
 * parallel arrays of block UIDs, data sizes and description sizes, and the total size and
 * checksum. Unlike PartialRdiffRestoreInfo, it keeps the block array whole and does not split off
 * a base block.
 */
package com.obsadex.client.net.repository;

import com.obsadex.common.storage.StorageProperties;

import java.util.UUID;

public final class PartialRestoreInfo {

	private final StorageProperties storageProperties;
	private final String userContainerName;
	
	private final UUID[] dataBlockUIDs;
	private final long[] dataSizes;
	private final long[] descriptionSizes;
	private final long size;
	private final String checksum;

	public PartialRestoreInfo(StorageProperties storageProperties, String userContainerName, UUID[] dataBlockUIDs, long[] dataSizes, long[] descriptionSizes, long size, String checksum) {
		this.storageProperties = storageProperties;
		this.userContainerName = userContainerName;
		// The three arrays are stored as passed, not copied. The caller and the getters share the
		// same instances, and their lengths are not compared here.
		this.dataBlockUIDs = dataBlockUIDs;
		this.dataSizes = dataSizes;
		this.descriptionSizes = descriptionSizes;
		this.size = size;
		this.checksum = checksum;
	}
	
	public StorageProperties getStorageProperties() {
		return storageProperties;
	}
	
	public String getUserContainerName() {
		return userContainerName;
	}

	public UUID[] getDataBlockUIDs() {
		return dataBlockUIDs;
	}

	public long[] getDataSizes() {
		return dataSizes;
	}
	
	public long[] getDescriptionSizes() {
		return descriptionSizes;
	}
	
	public long getSize() {
		return size;
	}

	public String getChecksum() {
		return checksum;
	}
}
