/*
 * Builds the request for the status of an upload task, identified by its UID.
 * ResponseGetUploadTaskStatus returns the answer as an int code, or -1 when the reply has no
 * Value.
 */
package com.obsadex.common.functionality.repository.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetUploadTaskStatus extends ARequestObsadex {

	@Expose
	@SerializedName("TaskUID")
	private final UUID taskUID;

	public RequestGetUploadTaskStatus(UUID sessionUID, UUID taskUID) {
		super(sessionUID);
		this.taskUID = taskUID;
	}

	/**
	 * Same operation code 1 as RequestGetDataBlockStatus.
	 */
	@Override
	public int getOperationType() {
		return 1;
	}

	@Override
	public Type getResponseType() {
		return ResponseGetUploadTaskStatus.class;
	}

	@Override
	protected String getRelativeUri() {
		return "upload/getUploadTaskStatus";
	}

	@Override
	public int getFunctionType() {
		return 121;
	}

}
