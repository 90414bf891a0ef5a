/*
 * Builds the request that reports a data block's contents: its type code, data size and checksum,
 * description size and checksum, and the block UID, serialized by Gson under the named keys. Its
 * reply, ResponseUpdateDataBlock, gives a validation result. Those codes appear in
 * CDataBlockValidationResultEntry, where 1 to 4 name which of these sizes or checksums failed.
 */
package com.obsadex.common.functionality.repository.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestUpdateDataBlock extends ARequestObsadex {

	@Expose
	@SerializedName("DataBlockType")
	private final int dataBlockType;

	@Expose
	@SerializedName("DataSize")
	private final long dataSize;

	@Expose
	@SerializedName("DataChecksum")
	private final String dataChecksum;

	@Expose
	@SerializedName("DescriptionSize")
	private final long descriptionSize;

	@Expose
	@SerializedName("DescriptionChecksum")
	private final String descriptionChecksum;

	@Expose
	@SerializedName("DataBlockUID")
	private final UUID dataBlockUID;

	public RequestUpdateDataBlock(UUID sessionUID, int dataBlockType,
			long dataSize, String dataChecksum, long descriptionSize,
			String descriptionChecksum, UUID dataBlockUID) {
		super(sessionUID);
		this.dataBlockType = dataBlockType;
		this.dataSize = dataSize;
		this.dataChecksum = dataChecksum;
		this.descriptionSize = descriptionSize;
		this.descriptionChecksum = descriptionChecksum;
		this.dataBlockUID = dataBlockUID;
	}

	/**
	 * Operation code 2, the same as RequestCloseUploadTask.
	 */
	@Override
	public int getOperationType() {
		return 2;
	}

	@Override
	public Type getResponseType() {
		return ResponseUpdateDataBlock.class;
	}

	@Override
	protected String getRelativeUri() {
		return "upload/updateDataBlock";
	}

	@Override
	public int getFunctionType() {
		return 174;
	}

}
