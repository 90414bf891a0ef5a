/*
 * Reads the reply's Value key as a string array. getValue hands back that same array, or null if
 * the key was absent.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseFindFilesPaths extends AResponseObsadex {

	@Expose
	@SerializedName("Value")
	private String[] value;

	public String[] getValue() {
		return value;
	}
}
