/*
 * Reply to a data block creation request, giving the new block UID and the user container name;
 * each stays null if the JSON lacks its key.
 */
package com.obsadex.common.functionality.repository.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

import java.util.UUID;

public final class ResponseCreateDataBlock extends AResponseObsadex {

	@Expose
	@SerializedName("UserContainerName")
	private String userContainerName;

	@Expose
	@SerializedName("DataBlockUID")
	private UUID dataBlockUID;

	public String getUserContainerName() {
		return userContainerName;
	}

	public UUID getDataBlockUID() {
		return dataBlockUID;
	}

}
