/*
 * Reads the time as a string under Value and converts it with DateConverter.getAsLong on the first
 * getValue call. The result is cached in value, where -1 means not converted yet.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.conversion.DateConverter;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetCurrentTime extends AResponseObsadex {

	@Expose
	@SerializedName("Value")
	private String valueString;
	private long value = -1;

	public long getValue() {
		if (value == -1) {
			value = DateConverter.getAsLong(valueString);
		}
		return value;
	}
}
