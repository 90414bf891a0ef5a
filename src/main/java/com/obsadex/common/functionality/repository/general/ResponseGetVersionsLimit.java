/*
 * Holds an int read from the JSON key "Value" and returned by getValue; a missing key leaves it at
 * 0.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetVersionsLimit extends AResponseObsadex {
	@Expose
	@SerializedName("Value")
	private int value;

	public int getValue() {
		return value;
	}
}
