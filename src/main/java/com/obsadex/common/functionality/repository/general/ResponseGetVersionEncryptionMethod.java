package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

/**
 * The -1 default relies on Gson calling the no-argument constructor; keep one.
 */
public final class ResponseGetVersionEncryptionMethod extends AResponseObsadex {
	@Expose
	@SerializedName("Value")
	private int value = -1; // Just in case json value is not fetched

	/**
	 * @return -1 if no value was received.
	 */
	public int getValue() {
		return value;
	}
}
