/*
 * Holds the "Value" JSON string array; getValue hands back that same array, so changes made by
 * callers show in this response.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetProjectsList extends AResponseObsadex {
	@Expose
	@SerializedName("Value")
	private String[] value;

	public String[] getValue() {
		return value;
	}
}
