/*
 * Holds a long parsed from the JSON key "Value", returned unchanged by getValue, or 0 when the key
 * is absent.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetUsedSpace extends AResponseObsadex {
	@Expose
	@SerializedName("Value")
	private long value;

	public long getValue() {
		return value;
	}
}
