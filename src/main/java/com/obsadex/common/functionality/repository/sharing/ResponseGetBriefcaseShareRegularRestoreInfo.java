/*
 * Holds the server's reply for restoring a regularly stored briefcase share that names a single
 * data block: its UID, URL and data size, plus the container name, total size and checksum, filled
 * by Gson from the named JSON keys. Storage properties come either as a string or as a collection,
 * and getStorageProperties resolves them lazily into a cache.
 */
package com.obsadex.common.functionality.repository.sharing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.functionality.AResponseObsadex;
import com.obsadex.common.storage.RegularDataBlockURL;
import com.obsadex.common.storage.StorageProperties;
import com.obsadex.common.storage.StoragePropertiesCollection;

import java.util.UUID;

public final class ResponseGetBriefcaseShareRegularRestoreInfo
		extends AResponseObsadex {

	@Expose
	@SerializedName("StorageProperties")
	private String storagePropertiesString;

	@Expose
	@SerializedName("StoragePropertiesCollection")
	private StoragePropertiesCollection storagePropertiesCollection;

	@Expose
	@SerializedName("UserContainerName")
	private String userContainerName;

	@Expose
	@SerializedName("DataBlockUID")
	private UUID dataBlockUID;

	@Expose
	@SerializedName("DataBlockURL")
	private RegularDataBlockURL dataBlockURL;

	@Expose
	@SerializedName("DataSize")
	private long dataSize;

	@Expose
	@SerializedName("Size")
	private long size;

	@Expose
	@SerializedName("Checksum")
	private String checksum;

	private StorageProperties storageProperties;

	/**
	 * Prefers the collection when present and otherwise parses the string. A null result or a
	 * thrown ObsadexException leaves the cache empty, so the next call tries again.
	 */
	public StorageProperties getStorageProperties() throws ObsadexException {
		if (storageProperties == null)
			if (storagePropertiesCollection == null)
				// Parse storage properties from their string form
				storageProperties = StorageProperties
						.parse(storagePropertiesString);
			else
				// Take storage properties from the collection
				storageProperties = storagePropertiesCollection
						.getStorageProperties();

		return storageProperties;
	}

	public String getUserContainerName() {
		return userContainerName;
	}

	public UUID getDataBlockUID() {
		return dataBlockUID;
	}

	public RegularDataBlockURL getDataBlockURL() {
		return dataBlockURL;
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
