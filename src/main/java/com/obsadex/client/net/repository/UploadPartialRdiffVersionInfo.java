/*
 * Describes a partial file version to upload: path, size, dates, attributes, backup and
 * compression codes, metadata, the partial and independent flags, encryption key and version UID.
 * The constructor admits only backup codes 2 and 3 and always starts with partial set to true. The
 * overriding setters then let callers change every field except independent.
 */
package com.obsadex.client.net.repository;

import com.obsadex.common.cryptography.AEncryptionKey;
import com.obsadex.common.exception.ObsadexException;

import java.util.UUID;

public final class UploadPartialRdiffVersionInfo extends AUploadVersionInfo {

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
	private UUID versionUID;
	
	/**
	 * Throws ObsadexException before assigning any field when backupMethod is neither 2 nor 3. For
	 * example, 1 is rejected and 3 is accepted. There is no partial parameter because partial is
	 * set below.
	 */
	public UploadPartialRdiffVersionInfo(String path, long size, long creationDate, long modificationDate, int fileAttributes, int backupMethod, int compressionMethod, String metadata, boolean independent, AEncryptionKey encryptionKey, UUID versionUID) throws ObsadexException {
		if (backupMethod != 2 && backupMethod != 3) {
			throw new ObsadexException("Backup method not allowed.");
		}
		this.path = path;
		this.size = size;
		this.creationDate = creationDate;
		this.modificationDate = modificationDate;
		this.fileAttributes = fileAttributes;
		this.backupMethod = backupMethod;
		this.compressionMethod = compressionMethod;
		this.metadata = metadata;
		// Fixed to true here; only setIsPartial can change it afterwards.
		this.partial = true;
		this.independent = independent;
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

	/**
	 * Set only by the constructor; no setter exists for it.
	 */
	public boolean isIndependent() {
		return independent;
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
		// Stores the value directly; the constructor's check for 2 or 3 is not repeated here.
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
		// Changing partial here leaves backupMethod at its current code; the two change together
		// only if a caller sets both.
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
