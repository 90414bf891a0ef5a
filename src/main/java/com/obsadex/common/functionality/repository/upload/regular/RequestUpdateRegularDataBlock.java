/*
 * Describes one data block of a regular upload: its size, checksum and UID. It has no description
 * part, unlike the partial data block request. Values are fixed at construction and serialized
 * under their @SerializedName keys, and the reply is the same ResponseUpdateDataBlock type the
 * partial block request uses.
 */
package com.obsadex.common.functionality.repository.upload.regular;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;
import com.obsadex.common.functionality.repository.upload.ResponseUpdateDataBlock;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestUpdateRegularDataBlock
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
	 * Data block UID
	 */
	@Expose
	@SerializedName( value = "DataBlockUID" )
	private final UUID dataBlockUID;

	/************************************************** All functions ***************************************************/
	public RequestUpdateRegularDataBlock(

		UUID p_AuthenticationToken,

		long p_DataSize,
		String p_DataChecksum,

		UUID p_DataBlockUID ){

		super( p_AuthenticationToken );

		this.dataSize			= p_DataSize;
		this.dataChecksum		= p_DataChecksum;

		// The block UID ties this size and checksum to one specific block.
		this.dataBlockUID		= p_DataBlockUID;
	}

	@Override
	public int getOperationType(){

		return 2;
	}

	@Override
	public Type getResponseType(){

		return ResponseUpdateDataBlock.class;
	}

	@Override
	protected String getRelativeUri(){

		// This path sits directly under upload/, without a regular/ segment.
		return "upload/updateRegularDataBlock";
	}

	@Override
	public int getFunctionType(){

		// Function code 172, one below the partial data block request's 173.
		return 172;
	}
}
