/*
 * Pairs a data block UID with a version UID, either given directly or read from a
 * SignatureInfoEntry.
 */
package com.obsadex.client.net.repository;

import com.obsadex.common.functionality.repository.general.SignatureInfoEntry;

import java.util.UUID;

public final class SignatureInfo {

	private final UUID dataBlockUID;
	private final UUID versionUID;
	
	public SignatureInfo(UUID dataBlockUID, UUID versionUID) {
		this.dataBlockUID = dataBlockUID;
		this.versionUID  = versionUID;
	}
	
	/**
	 * Copies both UIDs out of the entry once. Later replacing them in the entry does not change
	 * this object.
	 */
	public SignatureInfo(SignatureInfoEntry entry) {
		this.dataBlockUID = entry.getDataBlockUID();
		this.versionUID  = entry.getVersionUID();
	}
	
	public UUID getDataBlockUID() {
		return dataBlockUID;
	}
	
	public UUID getVersionUID() {
		return versionUID;
	}
}
