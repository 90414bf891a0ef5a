/*
 * Describes one stored version of a file: version UID and creation date, trash flag, size, file
 * dates and attributes, host, compression and backup codes, metadata, partial flag, project name
 * and path. One constructor converts a FileVersionEntry through Converter and takes the host and
 * project from its arguments. The other constructor takes every value directly. Path is the only
 * field that can change after construction.
 */
package com.obsadex.client.net.repository;

import com.obsadex.client.net.Converter;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.FileVersionEntry;

import java.util.UUID;

public final class VersionInfo implements IVersionInfo {

	private final UUID versionUID;
	private final long versionCreationDate;
	private final boolean inTrash;
	private final long size;
	private final long creationDate;
	private final long modificationDate;
	private final int fileAttributes;

	private final AHost host;
	private final int compressionMethod;
	private final String metadata;
	private final boolean partial;
	private final int backupMethod;
	private final String projectName;
	private String path;
	
	/**
	 * Reads every value except the host and project from the entry, which the caller supplies
	 * separately. The constructor fails only when the compression method cannot be converted; a
	 * failed backup method conversion is absorbed.
	 */
	public VersionInfo(FileVersionEntry fileVersionEntry, AHost host, String projectName) throws ObsadexExecutionException {
		this.versionUID = fileVersionEntry.getVersionUID();
		this.versionCreationDate = fileVersionEntry.getVersionCreationDateUTC();
		this.inTrash = fileVersionEntry.isInTrash();
		this.size = fileVersionEntry.getSize();
		this.creationDate = fileVersionEntry.getCreationDateUTC();
		this.modificationDate = fileVersionEntry.getModificationDateUTC();
		this.fileAttributes = fileVersionEntry.getFileAttributes();

		this.host = host;
		// Not guarded: an ObsadexExecutionException from converting the compression method
		// propagates out of the constructor, unlike the backup method conversion below.
		this.compressionMethod = Converter.getCompressionMethod(fileVersionEntry.getCompressionMethod());
		this.metadata = fileVersionEntry.getMetadata();
		// Must be assigned before the try, because the fallback in the catch reads partial.
		this.partial = fileVersionEntry.isPartial();
		// A local variable is used because the final field cannot be assigned in both the try and
		// the catch. It is copied to the field once, afterwards.
		int backupMethod;
		try {
			backupMethod = Converter.getBackupMethod(fileVersionEntry.getBackupMethod());
		} catch (ObsadexExecutionException e) {
			// unrecognized backup method: derive it from the partial flag
			backupMethod = partial ? 1 : 0;
		}
		this.backupMethod = backupMethod;
		this.projectName = projectName;
		this.path = fileVersionEntry.getPath();
	}
	
	/**
	 * Stores values as given, with no conversion. compressionMethod and backupMethod must already
	 * be in the converted form that the entry constructor produces through Converter.
	 */
	public VersionInfo(UUID versionUID, long versionCreationDate, boolean inTrash, long size, long creationDate, long modificationDate, int attributes, AHost host, int compressionMethod, String metadata, boolean partial, int backupMethod, String projectName, String path) {
		this.versionUID = versionUID;
		this.versionCreationDate = versionCreationDate;
		this.inTrash = inTrash;
		this.size = size;
		this.creationDate = creationDate;
		this.modificationDate = modificationDate;
		this.fileAttributes = attributes;
		this.host = host;
		this.compressionMethod = compressionMethod;
		this.metadata = metadata;
		this.partial = partial;
		this.backupMethod = backupMethod;
		this.projectName = projectName;
		this.path = path;
	}

	@Override
	public UUID getVersionUID() {
		return versionUID;
	}

	@Override
	public long getVersionCreationDate() {
		return versionCreationDate;
	}

	@Override
	public boolean isInTrash() {
		return inTrash;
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
	public int getFileAttributes() {
		return fileAttributes;
	}

	@Override
	public AHost getHost() {
		return host;
	}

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
	public int getBackupMethod() {
		return backupMethod;
	}
	
	@Override
	public String getProjectName() {
		return projectName;
	}
	
	@Override
	public String getPath() {
		return path;
	}
	
	/**
	 * Path is the only mutable field, so this is the one way to change an instance after
	 * construction.
	 */
	public void setPath(String path) {
		this.path = path;
	}
}
