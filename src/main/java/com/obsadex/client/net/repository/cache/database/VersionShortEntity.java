/*
 * Carries the four columns of a size-and-encryption match from VersionShortDAO and converts them
 * into a VersionInfoShort, parsing the stored UID text with UUID.fromString.
 */
package com.obsadex.client.net.repository.cache.database;

import com.obsadex.client.net.repository.cache.VersionInfoShort;

import java.util.UUID;

public final class VersionShortEntity {
	private final String versionUID;
	private final String path;
	private final long size;
	private final String checksum;
	
	public VersionShortEntity(final String versionUID, final String path, final long size, final String checksum) {
		this.versionUID = versionUID;
		this.path = path;
		this.size = size;
		this.checksum = checksum;
	}
	
	public String getVersionUID() {
		return versionUID;
	}

	public String getPath() {
		return path;
	}

	public long getSize() {
		return size;
	}

	public String getChecksum() {
		return checksum;
	}
	
	/**
	 * Throws IllegalArgumentException if versionUID is not a valid UUID string.
	 */
	public VersionInfoShort getAsVersionInfoShort() {
		return new VersionInfoShort(
				UUID.fromString(versionUID),
				path,
				size,
				checksum);
	}
}
