/*
 * Asks for the signature information of one existing version, sending only that version's UID
 * along with the authentication token held by the base class. The reply is parsed into
 * ResponseGetSignatureInfo, whose single value holds the result.
 */
package com.obsadex.common.functionality.repository.upload.partial;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetSignatureInfo
	extends ARequestObsadex {

	/**
	 * Version UID
	 */
	@Expose
	@SerializedName( value = "VersionUID" )
	private final UUID versionUID;

	/************************************************** All functions ***************************************************/
	public RequestGetSignatureInfo(

		UUID p_AuthenticationToken,
		UUID p_VersionUID ){

		super( p_AuthenticationToken );

		this.versionUID	= p_VersionUID;
	}

	@Override
	public int getOperationType(){

		return 0;
	}

	@Override
	public Type getResponseType(){

		return ResponseGetSignatureInfo.class;
	}

	@Override
	protected String getRelativeUri(){

		return "upload/partial/getSignatureInfo";
	}

	@Override
	public int getFunctionType(){

		// Function code 136, which differs from every other request class here.
		return 136;
	}
}
