/*
 * Holds the server's reply for restoring a partially stored briefcase share: container name,
 * per-block UIDs, URLs and sizes, a total size and a checksum, all filled by Gson from the named
 * JSON keys. Storage properties may arrive either as a string or as a collection object.
 * getStorageProperties resolves them on its first successful call and keeps the result in a field
 * that is not serialized. Every other accessor returns the deserialized value as it is.
 */
package com.obsadex.common.functionality.repository.sharing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.functionality.AResponseObsadex;
import com.obsadex.common.storage.PartialDataBlockURL;
import com.obsadex.common.storage.StorageProperties;
import com.obsadex.common.storage.StoragePropertiesCollection;

import java.util.UUID;

public final class ResponseGetBriefcaseSharePartialRestoreInfo
		extends AResponseObsadex {

	/**
	 * Used only when StoragePropertiesCollection is absent from the reply.
	 */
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
	@SerializedName("DataBlocksUIDs")
	private UUID[] dataBlockUIDs;

	@Expose
	@SerializedName("DataBlockURLs")
	private PartialDataBlockURL[] dataBlockURLs;

	@Expose
	@SerializedName("DataSizes")
	private long[] dataSizes;

	@Expose
	@SerializedName("DescriptionSizes")
	private long[] descriptionSizes;

	@Expose
	@SerializedName("Size")
	private long size;

	@Expose
	@SerializedName("Checksum")
	private String checksum;

	private StorageProperties storageProperties;

	/**
	 * The collection wins when present; only otherwise is the string parsed. A null result or a
	 * thrown ObsadexException leaves nothing cached, so later calls try again.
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

		// Once filled, later calls return the same instance without parsing again.
		return storageProperties;
	}

	public String getUserContainerName() {
		return userContainerName;
	}

	/**
	 * Returns the deserialized array itself, not a copy, so a caller's writes change what later
	 * calls see; it is null if the key was missing.
	 */
	public UUID[] getDataBlockUIDs() {
		return dataBlockUIDs;
	}

	public PartialDataBlockURL[] getDataBlockURLs() {
		return dataBlockURLs;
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
