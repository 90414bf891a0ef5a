/*
 * Reply to creating a version, giving its VersionUID, the kind of key RequestCreateDataBlock
 * takes; it is null when missing.
 */
package com.obsadex.common.functionality.repository.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

import java.util.UUID;

public final class ResponseCreateVersion extends AResponseObsadex {

	@Expose
	@SerializedName("VersionUID")
	private UUID versionUID;

	public UUID getVersionUID() {
		return versionUID;
	}

}
