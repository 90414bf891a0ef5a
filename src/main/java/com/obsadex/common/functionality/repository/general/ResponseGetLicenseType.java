/*
 * Holds an int parsed from the JSON key "Value"; getValue returns it unchanged, or 0 when the key
 * was absent.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetLicenseType extends AResponseObsadex {
	@Expose
	@SerializedName("Value")
	private int value;

	public int getValue() {
		return value;
	}
}
