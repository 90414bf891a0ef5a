/*
 * Builds the request for a new data block under the version with the given UID. Its reply is read
 * as ResponseCreateDataBlock, which returns the new block UID and the user container name.
 */
package com.obsadex.common.functionality.repository.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestCreateDataBlock extends ARequestObsadex {

	@Expose
	@SerializedName("VersionUID")
	private final UUID versionUID;

	public RequestCreateDataBlock(UUID sessionUID, UUID versionUID) {
		super(sessionUID);
		this.versionUID = versionUID;
	}

	@Override
	public int getOperationType() {
		return 0;
	}

	@Override
	public Type getResponseType() {
		return ResponseCreateDataBlock.class;
	}

	@Override
	protected String getRelativeUri() {
		return "upload/createDataBlock";
	}

	@Override
	public int getFunctionType() {
		return 170;
	}

}
