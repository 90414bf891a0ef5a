/*
 * Describes a whole-file version to upload: path, size, creation and modification dates,
 * attributes, compression code, metadata, encryption key and version UID. The constructor fixes
 * backup code 0 and partial false. The overriding setters let later code change every field,
 * including those two.
 */
package com.obsadex.client.net.repository;

import com.obsadex.common.cryptography.AEncryptionKey;

import java.util.UUID;

public final class UploadRegularVersionInfo extends AUploadVersionInfo {

	private String path;
	private long size;
	private long creationDate;
	private long modificationDate;
	private int fileAttributes;
	private int backupMethod;
	private int compressionMethod;
	private String metadata;
	private boolean partial;
	private AEncryptionKey encryptionKey;
	private UUID versionUID;
	
	/**
	 * Has no backup method or partial parameters, since both are fixed below. Unlike the two
	 * partial upload types, it has no independent flag.
	 */
	public UploadRegularVersionInfo(String path, long size, long creationDate, long modificationDate, int fileAttributes, int compressionMethod, String metadata, AEncryptionKey encryptionKey, UUID versionUID) {
		this.path = path;
		this.size = size;
		this.creationDate = creationDate;
		this.modificationDate = modificationDate;
		this.fileAttributes = fileAttributes;
		// Code 0 with partial false is also the pair VersionInfo falls back to for a non-partial
		// entry whose backup method fails to convert.
		this.backupMethod = 0;
		this.compressionMethod = compressionMethod;
		this.metadata = metadata;
		this.partial = false;
		this.encryptionKey = encryptionKey;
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

	@Override
	public AEncryptionKey getEncryptionKey() {
		return encryptionKey;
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
		// Changing partial here leaves backupMethod at its current code; the two stay in step only
		// when a caller sets both.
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
