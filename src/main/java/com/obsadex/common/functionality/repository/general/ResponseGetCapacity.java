/*
 * Reads one long from the reply's Value key, so sizes beyond the int range fit.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetCapacity extends AResponseObsadex {

	@Expose
	@SerializedName("Value")
	private long value;

	public long getValue() {
		return value;
	}
}
