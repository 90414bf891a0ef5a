/*
 * Finishes an rdiff-style partial version by reporting the original and updated sizes, a checksum,
 * a single new data block UID, and the UID of the version given as the signature version. It also
 * carries the UIDs of the version and task it belongs to. All values are set once in the
 * constructor and serialized under their @SerializedName keys.
 */
package com.obsadex.common.functionality.repository.upload.partial;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestUpdatePartialRdiffVersion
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
	 * New data block UID
	 */
	@Expose
	@SerializedName( value = "NewDataBlockUID" )
	private final UUID newDataBlockUID;

	/**
	 * Signature version UID
	 */
	@Expose
	@SerializedName( value = "SignatureVersionUID" )
	private final UUID signatureVersionUID;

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
	public RequestUpdatePartialRdiffVersion(

		UUID p_AuthenticationToken,

		long p_Size,
		long p_UpdatedSize,

		String p_Checksum,

		UUID p_NewDataBlockUID,

		UUID p_SignatureVersionUID,

		UUID p_VersionUID,
		UUID p_TaskUID ){

		super( p_AuthenticationToken );

		this.size					= p_Size;
		// Size and updatedSize are sent as two separate values, so the server receives both the
		// before and the after figure.
		this.updatedSize			= p_UpdatedSize;

		this.checksum				= p_Checksum;

		// The rdiff update names exactly one new block, whereas RequestUpdatePartialVersion sends
		// an array of block UIDs.
		this.newDataBlockUID		= p_NewDataBlockUID;

		// This is kept apart from versionUID, so the version whose signature was used does not
		// have to be the one being updated.
		this.signatureVersionUID	= p_SignatureVersionUID;

		this.versionUID				= p_VersionUID;
		this.taskUID				= p_TaskUID;
	}

	@Override
	public int getOperationType(){

		return 2;
	}

	@Override
	public Type getResponseType(){

		// The reply class declares no fields of its own.
		return ResponseUpdatePartialRdiffVersion.class;
	}

	@Override
	protected String getRelativeUri(){

		return "upload/partial/updatePartialRdiffVersion";
	}

	@Override
	public int getFunctionType(){

		// Function code 137.
		return 137;
	}
}
