/*
 * Pairs two UUIDs read from JSON, "DataBlockUID" and "VersionUID", each exposed by its own getter
 * and null when its key is absent.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public final class SignatureInfoEntry {
	@Expose
	@SerializedName("DataBlockUID")
	private UUID dataBlockUID;
	@Expose
	@SerializedName("VersionUID")
	private UUID versionUID;

	public UUID getDataBlockUID() {
		return dataBlockUID;
	}

	public UUID getVersionUID() {
		return versionUID;
	}
}
