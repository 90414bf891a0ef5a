/*
 * Holds the server's reply to RequestGetSignatureInfo, which is one SignatureInfoEntry read from
 * the JSON key Value, in addition to whatever the base response carries.
 */
package com.obsadex.common.functionality.repository.upload.partial;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;
import com.obsadex.common.functionality.repository.general.SignatureInfoEntry;

public final class ResponseGetSignatureInfo
	extends AResponseObsadex {

	/**
	 * Value
	 */
	@Expose
	@SerializedName( value = "Value" )
	private SignatureInfoEntry value;

	/*********************************************** Get/Set functions **************************************************/
	public SignatureInfoEntry getValue(){

		// Returns null when the reply had no Value key, since Gson leaves fields that are absent
		// from the JSON at their default value.
		return this.value;
	}
}
