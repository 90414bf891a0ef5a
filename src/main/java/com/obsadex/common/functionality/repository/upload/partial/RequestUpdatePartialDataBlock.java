/*
 * Describes one data block of a partial upload: the size and checksum of both its data part and
 * its description part, tied to the block's UID. Values are fixed at construction and serialized
 * under their @SerializedName keys. The reply is the shared ResponseUpdateDataBlock, the same type
 * the regular data block request uses, although that request sends only the data half.
 */
package com.obsadex.common.functionality.repository.upload.partial;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;
import com.obsadex.common.functionality.repository.upload.ResponseUpdateDataBlock;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestUpdatePartialDataBlock
	extends ARequestObsadex {

	/**
	 * Data size
	 */
	@Expose
	@SerializedName( value = "DataSize" )
	private final long dataSize;

	/**
	 * Data checksum
	 */
	@Expose
	@SerializedName( value = "DataChecksum" )
	private final String dataChecksum;

	/**
	 * Description size
	 */
	@Expose
	@SerializedName( value = "DescriptionSize" )
	private final long descriptionSize;

	/**
	 * Description checksum
	 */
	@Expose
	@SerializedName( value = "DescriptionChecksum" )
	private final String descriptionChecksum;

	/**
	 * Data block UID
	 */
	@Expose
	@SerializedName( value = "DataBlockUID" )
	private final UUID dataBlockUID;

	/************************************************** All functions ***************************************************/
	public RequestUpdatePartialDataBlock(

		UUID p_AuthenticationToken,

		long p_DataSize,
		String p_DataChecksum,

		long p_DescriptionSize,
		String p_DescriptionChecksum,

		UUID p_DataBlockUID ){

		super( p_AuthenticationToken );

		this.dataSize				= p_DataSize;
		this.dataChecksum			= p_DataChecksum;

		this.descriptionSize		= p_DescriptionSize;
		this.descriptionChecksum	= p_DescriptionChecksum;

		// The block UID is the only field that says which block these sizes and checksums belong
		// to.
		this.dataBlockUID			= p_DataBlockUID;
	}

	@Override
	public int getOperationType(){

		// Update requests return 2, unlike the create and signature requests, which return 0.
		return 2;
	}

	@Override
	public Type getResponseType(){

		return ResponseUpdateDataBlock.class;
	}

	@Override
	protected String getRelativeUri(){

		// Unlike its partial siblings, this path sits directly under upload/ with no partial/
		// segment, the same as the regular data block request.
		return "upload/updatePartialDataBlock";
	}

	@Override
	public int getFunctionType(){

		// Function code 173.
		return 173;
	}
}
