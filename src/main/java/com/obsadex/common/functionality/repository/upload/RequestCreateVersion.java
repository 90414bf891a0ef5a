/*
 * Builds the request that records a new version of a path inside an upload task: partial flag,
 * backup method, size, attributes, compression method, metadata, and creation and modification
 * dates. The caller passes the dates as longs. The constructor turns them into strings once
 * through DateConverter.getAsString, so the JSON carries only the string form. The reply,
 * ResponseCreateVersion, returns the new VersionUID.
 */
package com.obsadex.common.functionality.repository.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.conversion.DateConverter;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestCreateVersion extends ARequestObsadex {

	@Expose
	@SerializedName("IsPartial")
	private final boolean partial;

	@Expose
	@SerializedName("BackupMethod")
	private final int backupMethod;

	@Expose
	@SerializedName("Path")
	private final String path;

	@Expose
	@SerializedName("Size")
	private final long size;

	@Expose
	@SerializedName("CreationDateUTC")
	private final String creationDateUTC;

	@Expose
	@SerializedName("ModificationDateUTC")
	private final String modificationDateUTC;

	@Expose
	@SerializedName("Attributes")
	private final int attributes;

	@Expose
	@SerializedName("CompressionMethod")
	private final int compressionMethod;

	@Expose
	@SerializedName("Metadata")
	private final String metadata;

	@Expose
	@SerializedName("TaskUID")
	private final UUID taskUID;

	public RequestCreateVersion(UUID sessionUID, boolean partial,
			int backupMethod, String path, long size, long creationDateUTC,
			long modificationDateUTC, int attributes, int compressionMethod,
			String metadata, UUID taskUID) {
		super(sessionUID);
		this.partial = partial;
		this.backupMethod = backupMethod;
		this.path = path;
		this.size = size;
		// Both dates go through the same converter, so they share one string format; the original
		// long values are not kept on the object.
		this.creationDateUTC = DateConverter.getAsString(creationDateUTC);
		this.modificationDateUTC = DateConverter
				.getAsString(modificationDateUTC);
		this.attributes = attributes;
		this.compressionMethod = compressionMethod;
		this.metadata = metadata;
		this.taskUID = taskUID;
	}

	@Override
	public int getOperationType() {
		return 0;
	}

	@Override
	public Type getResponseType() {
		return ResponseCreateVersion.class;
	}

	@Override
	protected String getRelativeUri() {
		return "upload/createVersion";
	}

	@Override
	public int getFunctionType() {
		return 135;
	}

}
