/*
 * Builds the request that opens an upload task for a host and project, with an encryption method
 * code, an encryption key checksum and a versions limit, serialized by Gson under the named keys.
 * The matching ResponseCreateUploadTask returns a TaskUID. That is the kind of key
 * RequestCreateVersion, RequestCreateEmptyVersion, RequestGetUploadTaskStatus and
 * RequestCloseUploadTask each take.
 */
package com.obsadex.common.functionality.repository.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestCreateUploadTask extends ARequestObsadex {

	@Expose
	@SerializedName("HostName")
	private final String hostName;

	@Expose
	@SerializedName("ProjectName")
	private final String projectName;

	/**
	 * Stored as given; no range check is made here on the method code or on the versions limit.
	 */
	@Expose
	@SerializedName("EncryptionMethod")
	private final int encryptionMethod;

	@Expose
	@SerializedName("EncryptionKeyChecksum")
	private final String encryptionKeyChecksum;

	@Expose
	@SerializedName("VersionsLimit")
	private final int versionsLimit;

	public RequestCreateUploadTask(UUID sessionUID, String hostName,
			String projectName, int encryptionMethod,
			String encryptionKeyChecksum, int versionsLimit) {
		super(sessionUID);
		this.hostName = hostName;
		this.projectName = projectName;
		this.encryptionMethod = encryptionMethod;
		this.encryptionKeyChecksum = encryptionKeyChecksum;
		this.versionsLimit = versionsLimit;
	}

	@Override
	public int getOperationType() {
		return 0;
	}

	@Override
	public Type getResponseType() {
		return ResponseCreateUploadTask.class;
	}

	@Override
	protected String getRelativeUri() {
		return "upload/createUploadTask";
	}

	@Override
	public int getFunctionType() {
		return 120;
	}

}
