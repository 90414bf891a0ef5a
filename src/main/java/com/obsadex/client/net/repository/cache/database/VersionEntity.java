/*
 * Holds one row of the Versions table as immutable values and converts between that row and the
 * VersionInfoExt used elsewhere in the client. The trash, partial and virtual-host flags are kept
 * as ints that match the integer columns, converted with Converter.getInt on the way in and
 * Converter.getBoolean on the way out. VersionDAO builds instances from result sets through the
 * seventeen-argument constructor and reads them back through the getters when it writes SQL.
 */
package com.obsadex.client.net.repository.cache.database;

import com.obsadex.client.net.Converter;
import com.obsadex.client.net.repository.AHost;
import com.obsadex.client.net.repository.cache.VersionInfoExt;

import java.util.UUID;

public final class VersionEntity {
	private final String versionUID;
	private final String path;
	private final long versionCreationDateUTC;
	/**
	 * Kept as the int form of a boolean so it can be written straight into SQL; partial and
	 * virtualHost follow the same rule.
	 */
	private final int inTrash;
	private final long size;
	private final long creationDateUTC;
	private final long modificationDateUTC;
	private final int fileAttributes;
	/**
	 * Read from and written to the IsCompressed column.
	 */
	private final int compressionMethod;
	private final String metadata;
	private final int partial;
	private final String checksum;
	private final String projectName;
	private final int blockCount;
	private final int encryptionMethod;
	private final int backupMethod;
	private final int virtualHost;
	
	/**
	 * Argument order follows the field order, not the SQL column order: metadata comes tenth, and
	 * because several neighbouring parameters share a type, a misplaced argument still compiles.
	 */
	public VersionEntity(
			final String versionUID,
			final String path,
			final long versionCreationDateUTC, 
			final int inTrash,
			final long size,
			final long creationDateUTC,
			final long modificationDateUTC,
			final int fileAttributes,
			final int compressionMethod,
			final String metadata,
			final int partial,
			final String checksum,
			final String projectName,
			final int blockCount,
			final int encryptionMethod,
			final int backupMethod,
			final int virtualHost) {
		this.versionUID = versionUID;
		this.path = path;
		this.versionCreationDateUTC = versionCreationDateUTC;
		this.inTrash = inTrash;
		this.size = size;
		this.creationDateUTC = creationDateUTC;
		this.modificationDateUTC = modificationDateUTC;
		this.fileAttributes = fileAttributes;
		this.compressionMethod = compressionMethod;
		this.metadata = metadata;
		this.partial = partial;
		this.checksum = checksum;
		this.projectName = projectName;
		this.blockCount = blockCount;
		this.encryptionMethod = encryptionMethod;
		this.backupMethod = backupMethod;
		this.virtualHost = virtualHost;
	}
	
	/**
	 * The virtual-host flag comes from the separate argument rather than from version, and the UID
	 * is kept as its string form.
	 */
	public VersionEntity(final VersionInfoExt version, final boolean virtualHost) {
		this.versionUID = version.getVersionUID().toString();
		this.path = version.getPath();
		this.versionCreationDateUTC = version.getVersionCreationDateUTC();
		this.inTrash = Converter.getInt(version.isInTrash());
		this.size = version.getSize();
		this.creationDateUTC = version.getCreationDateUTC();
		this.modificationDateUTC = version.getModificationDateUTC();
		this.fileAttributes = version.getFileAttributes();
		this.compressionMethod = version.getCompressionMethod();
		this.metadata = version.getMetadata();
		this.partial = Converter.getInt(version.isPartial());
		this.checksum = version.getChecksum();
		this.projectName = version.getProjectName();
		this.blockCount = version.getBlockCount();
		this.encryptionMethod = version.getEncryptionMethod();
		this.backupMethod = version.getBackupMethod();
		this.virtualHost = Converter.getInt(virtualHost);
	}
	
	public String getVersionUID() {
		return versionUID;
	}

	public String getPath() {
		return path;
	}

	public long getVersionCreationDateUTC() {
		return versionCreationDateUTC;
	}

	/**
	 * Returns the stored int, not a boolean, as isPartial and isVirtualHost do.
	 */
	public int isInTrash() {
		return inTrash;
	}

	public long getSize() {
		return size;
	}

	public long getCreationDateUTC() {
		return creationDateUTC;
	}

	public long getModificationDateUTC() {
		return modificationDateUTC;
	}

	public int getFileAttributes() {
		return fileAttributes;
	}

	public int getCompressionMethod() {
		return compressionMethod;
	}

	public String getMetadata() {
		return metadata;
	}

	public int isPartial() {
		return partial;
	}

	public String getChecksum() {
		return checksum;
	}

	public String getProjectName() {
		return projectName;
	}

	public int getBlockCount() {
		return blockCount;
	}

	public int getEncryptionMethod() {
		return encryptionMethod;
	}

	public int getBackupMethod() {
		return backupMethod;
	}

	public int isVirtualHost() {
		return virtualHost;
	}
	
	/**
	 * The host is not stored in the entity, so the caller supplies it; UUID.fromString throws
	 * IllegalArgumentException if the stored UID is not a valid UUID string.
	 */
	public VersionInfoExt getAsVersionInfoExt(final AHost host) {
		return new VersionInfoExt(
				UUID.fromString(versionUID),
				path,
				versionCreationDateUTC,
				Converter.getBoolean(inTrash),
				size,
				creationDateUTC,
				modificationDateUTC,
				fileAttributes,
				host,
				compressionMethod,
				metadata,
				Converter.getBoolean(partial),
				checksum,
				projectName,
				blockCount,
				encryptionMethod,
				backupMethod);
	}
}
