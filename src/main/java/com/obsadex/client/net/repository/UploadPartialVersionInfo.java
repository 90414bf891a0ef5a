/*
 * Describes a partial file version to upload, plus four int settings: header size, maximum block
 * size, comparsion threshold and comparsion accuracy. The constructor fixes backup code 1 and
 * partial true. The general fields have getters and overriding setters. The independent flag and
 * the four extra settings are read-only after construction.
 */
package com.obsadex.client.net.repository;

import com.obsadex.common.cryptography.AEncryptionKey;

import java.util.UUID;

public final class UploadPartialVersionInfo extends AUploadVersionInfo {

	private String path;
	private long size;
	private long creationDate;
	private long modificationDate;
	private int fileAttributes;
	private int backupMethod;
	private int compressionMethod;
	private String metadata;
	private boolean partial;
	private boolean independent;
	private AEncryptionKey encryptionKey;
	private int headerSize;
	private int maxBlockSize;
	private int comparsionTreshold;
	private int comparsionAccuracy;
	private UUID versionUID;
	
	/**
	 * Takes no backup method argument, since the code is fixed to 1 below. All other values are
	 * stored without checks.
	 */
	public UploadPartialVersionInfo(String path, long size, long creationDate, long modificationDate, int fileAttributes, int compressionMethod, String metadata, boolean isIndependent, AEncryptionKey encryptionKey, int headerSize, int maxBlockSize, int comparsionTreshold, int comparsionAccuracy, UUID versionUID) {
		this.path = path;
		this.size = size;
		this.creationDate = creationDate;
		this.modificationDate = modificationDate;
		this.fileAttributes = fileAttributes;
		// Code 1 with partial true is also the pair VersionInfo falls back to for a partial entry
		// whose backup method cannot be converted.
		this.backupMethod = 1;
		this.compressionMethod = compressionMethod;
		this.metadata = metadata;
		// Always true at construction. setIsPartial may clear it later, and backupMethod is not
		// adjusted when that happens.
		this.partial = true;
		this.independent = isIndependent;
		this.encryptionKey = encryptionKey;
		this.headerSize = headerSize;
		this.maxBlockSize = maxBlockSize;
		this.comparsionTreshold = comparsionTreshold;
		this.comparsionAccuracy = comparsionAccuracy;
		this.versionUID = versionUID;
	}
	
	@Override
	public String getPath() {
		return path;
	}

	@Override
	public long getSize() {
		return size;
	}

	@Override
	public long getCreationDate() {
		return creationDate;
	}

	@Override
	public long getModificationDate() {
		return modificationDate;
	}

	@Override
	public int getAttributes() {
		return fileAttributes;
	}

	@Override
	public int getBackupMethod() {
		return backupMethod;
	}

	@Override
	public int getCompressionMethod() {
		return compressionMethod;
	}

	@Override
	public String getMetadata() {
		return metadata;
	}

	@Override
	public boolean isPartial() {
		return partial;
	}

	public boolean isIndependent() {
		return independent;
	}
	
	@Override
	public AEncryptionKey getEncryptionKey() {
		return encryptionKey;
	}

	/**
	 * This getter and the next three return values fixed by the constructor, which no setter in
	 * this class changes.
	 */
	public int getHeaderSize() {
		return headerSize;
	}

	public int getMaxBlockSize() {
		return maxBlockSize;
	}

	public int getComparsionTreshold() {
		return comparsionTreshold;
	}

	public int getComparsionAccuracy() {
		return comparsionAccuracy;
	}
	
	@Override
	public UUID getVersionUID() {
		return versionUID;
	}

	@Override
	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public void setSize(long size) {
		this.size = size;
	}
	
	@Override
	public void setCreationDate(long creationDate) {
		this.creationDate = creationDate;
	}

	@Override
	public void setModificationDate(long modificationDate) {
		this.modificationDate = modificationDate;
	}
	
	@Override
	public void setAttributes(int fileAttributes) {
		this.fileAttributes = fileAttributes;
	}
	
	@Override
	public void setBackupMethod(int backupMethod) {
		// Stores any code given; the constructor value of 1 is only the starting point.
		this.backupMethod = backupMethod;
	}
	
	@Override
	public void setCompressionMethod(int compressionMethod) {
		this.compressionMethod = compressionMethod;
	}

	@Override
	public void setMetadata(String metadata) {
		this.metadata = metadata;
	}

	@Override
	public void setIsPartial(boolean partial) {
		this.partial = partial;
	}

	@Override
	public void setEncryptionKey(AEncryptionKey encryptionKey) {
		this.encryptionKey = encryptionKey;
	}

	@Override
	public void setVersionUID(UUID versionUID) {
		this.versionUID = versionUID;
	}
}
