/*
 * Builds the request for an empty version, tied to both a version UID and an upload task UID, and
 * sent to upload/createEmptyVersion with the session UID passed to ARequestObsadex. Its reply
 * class, ResponseCreateEmptyVersion, adds no fields of its own.
 */
package com.obsadex.common.functionality.repository.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestCreateEmptyVersion extends ARequestObsadex {

	@Expose
	@SerializedName("VersionUID")
	private final UUID versionUID;

	@Expose
	@SerializedName("TaskUID")
	private final UUID taskUID;

	public RequestCreateEmptyVersion(UUID sessionUID, UUID versionUID,
			UUID taskUID) {
		super(sessionUID);
		this.versionUID = versionUID;
		this.taskUID = taskUID;
	}

	@Override
	public int getOperationType() {
		return 0;
	}

	@Override
	public Type getResponseType() {
		return ResponseCreateEmptyVersion.class;
	}

	@Override
	protected String getRelativeUri() {
		return "upload/createEmptyVersion";
	}

	@Override
	public int getFunctionType() {
		return 130;
	}

}
