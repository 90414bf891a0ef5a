/*
 * Turns the "Value" JSON string array into longs via DateConverter.getAsLong, building the array
 * once on the first getValue call and reusing it after.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.conversion.DateConverter;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetTimelinesList extends AResponseObsadex {
	@Expose
	@SerializedName("Value")
	private String[] valueStrings;

	private long[] values;

	public long[] getValue() {
		// With no strings received, getValue returns null and checks again on each call; two
		// strings give a two-element long array in the same order.
		if (values == null && valueStrings != null) {
			values = new long[valueStrings.length];
			for (int i = 0; i < valueStrings.length; i++) values[i] = DateConverter.getAsLong(valueStrings[i]);
		}
		return values;
	}
}
