/*
 * Holds a reply whose only added field is a boolean read from the JSON key "Value", which stays
 * false when the key is absent.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetIsSuperUser extends AResponseObsadex {
	@Expose
	@SerializedName("Value")
	private boolean value;

	public boolean isValue() {
		return value;
	}
}
