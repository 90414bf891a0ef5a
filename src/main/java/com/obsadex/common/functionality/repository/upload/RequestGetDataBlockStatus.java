/*
 * Builds the request for the status of one data block, identified by UID and sent to
 * upload/getDataBlockStatus. ResponseGetDataBlockStatus carries the answer as an int code.
 */
package com.obsadex.common.functionality.repository.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetDataBlockStatus extends ARequestObsadex {

	@Expose
	@SerializedName("DataBlockUID")
	private final UUID dataBlockUID;

	public RequestGetDataBlockStatus(UUID sessionUID, UUID dataBlockUID) {
		super(sessionUID);
		this.dataBlockUID = dataBlockUID;
	}

	/**
	 * Operation code 1, shared with RequestGetUploadTaskStatus, while the create requests return
	 * 0.
	 */
	@Override
	public int getOperationType() {
		return 1;
	}

	@Override
	public Type getResponseType() {
		return ResponseGetDataBlockStatus.class;
	}

	@Override
	protected String getRelativeUri() {
		return "upload/getDataBlockStatus";
	}

	@Override
	public int getFunctionType() {
		return 171;
	}

}
