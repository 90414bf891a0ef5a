/*
 * Completes a partial version by listing in one array the data block UIDs that make it up, along
 * with its original size, updated size, checksum, version UID and task UID. Unlike the rdiff
 * variant, it sends many block UIDs rather than one new block plus a signature version. The reply
 * class adds no fields to the base response.
 */
package com.obsadex.common.functionality.repository.upload.partial;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestUpdatePartialVersion
	extends ARequestObsadex {

	/**
	 * Size
	 */
	@Expose
	@SerializedName( value = "Size" )
	private final long size;

	/**
	 * Updated size
	 */
	@Expose
	@SerializedName( value = "UpdatedSize" )
	private final long updatedSize;

	/**
	 * Checksum
	 */
	@Expose
	@SerializedName( value = "Checksum" )
	private final String checksum;

	/**
	 * Data block UIDs
	 */
	@Expose
	@SerializedName( value = "DataBlockUIDs" )
	private final UUID[] dataBlockUIDs;

	/**
	 * Version UID
	 */
	@Expose
	@SerializedName( value = "VersionUID" )
	private final UUID versionUID;

	/**
	 * Task UID
	 */
	@Expose
	@SerializedName( value = "TaskUID" )
	private final UUID taskUID;

	/************************************************** All functions ***************************************************/
	public RequestUpdatePartialVersion(

		UUID p_AuthenticationToken,

		long p_Size,
		long p_UpdatedSize,

		String p_Checksum,

		UUID[] p_DataBlockUIDs,

		UUID p_VersionUID,
		UUID p_TaskUID ){

		super( p_AuthenticationToken );

		this.size			= p_Size;
		this.updatedSize	= p_UpdatedSize;

		this.checksum		= p_Checksum;

		// The caller's array is stored by reference, not copied, so any change to its elements
		// before serialization changes what is sent.
		this.dataBlockUIDs	= p_DataBlockUIDs;

		this.versionUID		= p_VersionUID;
		this.taskUID		= p_TaskUID;
	}

	@Override
	public int getOperationType(){

		// Operation type 2, the same as the other update requests.
		return 2;
	}

	@Override
	public Type getResponseType(){

		return ResponseUpdatePartialVersion.class;
	}

	@Override
	protected String getRelativeUri(){

		return "upload/partial/updatePartialVersion";
	}

	@Override
	public int getFunctionType(){

		// Function code 134.
		return 134;
	}
}
