/*
 * Reads one int from the reply's Value key, and getValue returns 0 when the key is missing.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetHostsLimit extends AResponseObsadex {

	@Expose
	@SerializedName("Value")
	private int value;

	public int getValue() {
		return value;
	}
}
