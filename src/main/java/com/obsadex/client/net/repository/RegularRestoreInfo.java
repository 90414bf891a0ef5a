/*
 * Holds what restoring a file stored as a single data block needs: storage settings, the user
 * container name, the block UID and its data size, and the file's total size and checksum. Every
 * field is final and there are no setters, so the references stay as the constructor set them.
 */
package com.obsadex.client.net.repository;

import com.obsadex.common.storage.StorageProperties;

import java.util.UUID;

public final class RegularRestoreInfo {

	private final StorageProperties storageProperties;
	private final String userContainerName;
	
	private final UUID dataBlockUID;
	private final long dataSize;
	private final long size;
	private final String checksum;

	public RegularRestoreInfo(StorageProperties storageProperties, String userContainerName, UUID dataBlockUID, long dataSize, long size, String checksum) {
		this.storageProperties = storageProperties;
		this.userContainerName = userContainerName;
		this.dataBlockUID = dataBlockUID;
		this.dataSize = dataSize;
		this.size = size;
		this.checksum = checksum;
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
	
	public long getSize() {
		return size;
	}

	public String getChecksum() {
		return checksum;
	}
}
