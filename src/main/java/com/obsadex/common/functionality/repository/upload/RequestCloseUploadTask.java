/*
 * Builds the request that closes an upload task, carrying the task UID, the count and total size
 * of files, and three error flags, all serialized by Gson under the named keys. The session UID
 * goes to ARequestObsadex. The overrides supply the relative URI, ResponseCloseUploadTask as the
 * reply class, and fixed operation and function codes.
 */
package com.obsadex.common.functionality.repository.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestCloseUploadTask extends ARequestObsadex {

	@Expose
	@SerializedName("TaskUID")
	private final UUID taskUID;

	@Expose
	@SerializedName("FilesCount")
	private final int filesCount;

	@Expose
	@SerializedName("FilesSize")
	private final long filesSize;

	/**
	 * The three flags are independent; the constructor stores any combination as given, including
	 * all false or all true.
	 */
	@Expose
	@SerializedName("IsFileAccessError")
	private final boolean isFileAccessError;

	@Expose
	@SerializedName("IsNotEnoughFreeSpaceError")
	private final boolean isNotEnoughFreeSpaceError;

	@Expose
	@SerializedName("IsUnknownError")
	private final boolean isUnknownError;

	public RequestCloseUploadTask(UUID sessionUID, UUID taskUID, int filesCount,
			long filesSize, boolean isFileAccessError,
			boolean isNotEnoughFreeSpaceError, boolean isUnknownError) {
		super(sessionUID);
		this.taskUID = taskUID;
		this.filesCount = filesCount;
		this.filesSize = filesSize;
		this.isFileAccessError = isFileAccessError;
		this.isNotEnoughFreeSpaceError = isNotEnoughFreeSpaceError;
		this.isUnknownError = isUnknownError;
	}

	/**
	 * Operation code 2, the same value RequestUpdateDataBlock returns.
	 */
	@Override
	public int getOperationType() {
		return 2;
	}

	@Override
	public Type getResponseType() {
		return ResponseCloseUploadTask.class;
	}

	@Override
	protected String getRelativeUri() {
		return "upload/closeUploadTask";
	}

	@Override
	public int getFunctionType() {
		return 122;
	}

}
