/*
 * Carries the fields needed to open a new version in the partial upload flow as an immutable
 * request, filled once by the constructor and afterwards only read when it is serialized. Each
 * field's @SerializedName sets its JSON key. The two dates arrive as longs and are turned into
 * strings up front, so the JSON holds text rather than numbers. The overridden getters tell the
 * base request which relative URI to call, which class to parse the reply into, and which
 * operation and function codes to attach.
 */
package com.obsadex.common.functionality.repository.upload.partial;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.conversion.DateConverter;
import com.obsadex.common.functionality.ARequestObsadex;
import com.obsadex.common.functionality.repository.upload.ResponseCreateVersion;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestCreatePartialVersion
	extends ARequestObsadex {

	/**
	 * Path
	 */
	@Expose
	@SerializedName( value = "Path" )
	private final String path;

	/**
	 * Size
	 */
	@Expose
	@SerializedName( value = "Size" )
	private final long size;

	/**
	 * Creation date UTC
	 */
	@Expose
	@SerializedName( value = "CreationDateUTC" )
	private final String creationDateUTC;

	/**
	 * Modification date UTC
	 */
	@Expose
	@SerializedName( value = "ModificationDateUTC" )
	private final String modificationDateUTC;

	/**
	 * Attributes
	 */
	@Expose
	@SerializedName( value = "Attributes" )
	private final int attributes;

	/**
	 * Compression method
	 */
	@Expose
	@SerializedName( value = "CompressionMethod" )
	private final int compressionMethod;

	/**
	 * Metadata
	 */
	@Expose
	@SerializedName( value = "Metadata" )
	private final String metadata;

	/**
	 * Task UID
	 */
	@Expose
	@SerializedName( value = "TaskUID" )
	private final UUID taskUID;

	/************************************************** All functions ***************************************************/
	public RequestCreatePartialVersion(

		UUID p_AuthenticationToken,
		String p_Path,

		long p_Size,

		long p_CreationDateUTC,
		long p_ModificationDateUTC,

		int p_Attributes,
		int p_CompressionMethod,

		String p_Metadata,
		UUID p_TaskUID ){

		// The authentication token goes to the base class first, since Java requires the super
		// call before any field is assigned.
		super( p_AuthenticationToken );

		this.path					= p_Path;

		this.size					= p_Size;

		// Both dates are converted here, once, so the stored and serialized form is whatever
		// String DateConverter.getAsString returns, not the long passed in.
		this.creationDateUTC		= DateConverter.getAsString( p_CreationDateUTC );
		this.modificationDateUTC	= DateConverter.getAsString( p_ModificationDateUTC );

		this.attributes				= p_Attributes;
		this.compressionMethod		= p_CompressionMethod;

		this.metadata				= p_Metadata;
		this.taskUID				= p_TaskUID;
	}

	@Override
	public int getOperationType(){

		// The create and signature requests here return 0, while every update request returns 2.
		return 0;
	}

	@Override
	public Type getResponseType(){

		// This is the same response type the regular create request uses, so the result of either
		// create path is read the same way.
		return ResponseCreateVersion.class;
	}

	@Override
	protected String getRelativeUri(){

		return "upload/partial/createPartialVersion";
	}

	@Override
	public int getFunctionType(){

		// Each request class here returns a different function code; this one is 132.
		return 132;
	}
}
