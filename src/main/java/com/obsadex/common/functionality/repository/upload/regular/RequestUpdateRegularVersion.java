/*
 * Completes a regular version by naming its single data block, along with its size, checksum,
 * version UID and task UID. Unlike the partial version update, it sends no updated size and uses
 * one block UID instead of an array. Values are set once and serialized under their
 * @SerializedName keys.
 */
package com.obsadex.common.functionality.repository.upload.regular;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestUpdateRegularVersion
	extends ARequestObsadex {

	/**
	 * Size
	 */
	@Expose
	@SerializedName( value = "Size" )
	private final long size;

	/**
	 * Checksum
	 */
	@Expose
	@SerializedName( value = "Checksum" )
	private final String checksum;

	/**
	 * Data block UID
	 */
	@Expose
	@SerializedName( value = "DataBlockUID" )
	private final UUID dataBlockUID;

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
	public RequestUpdateRegularVersion(

		UUID p_AuthenticationToken,

		long p_Size,

		String p_Checksum,

		UUID p_DataBlockUID,

		UUID p_VersionUID,
		UUID p_TaskUID ){

		super( p_AuthenticationToken );

		this.size			= p_Size;

		this.checksum		= p_Checksum;

		// A regular version refers to exactly one data block.
		this.dataBlockUID	= p_DataBlockUID;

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

		return ResponseUpdateRegularVersion.class;
	}

	@Override
	protected String getRelativeUri(){

		// This path sits directly under upload/, without a regular/ segment.
		return "upload/updateRegularVersion";
	}

	@Override
	public int getFunctionType(){

		// Function code 133.
		return 133;
	}
}
