/*
 * Reads one boolean from the reply's Value key through isValue, and a missing key leaves it false.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetIsFileExist extends AResponseObsadex {

	@Expose
	@SerializedName("Value")
	private boolean value;

	public boolean isValue() {
		return value;
	}
}
