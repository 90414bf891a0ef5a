/*
 * Keeps the "CreationDateUTC" text from JSON and converts it with DateConverter.getAsLong on the
 * first getCreationDateUTC call, caching the long.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.conversion.DateConverter;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetScheduledTasksInfo extends AResponseObsadex {
	@Expose
	@SerializedName("CreationDateUTC")
	private String creationDateUTCString;

	/**
	 * -1 marks "not yet converted"; if the conversion itself yields -1, every call converts again.
	 */
	private long creationDateUTC = -1;

	public long getCreationDateUTC() {
		if (creationDateUTC == -1)
			creationDateUTC = DateConverter.getAsLong(creationDateUTCString);
		return creationDateUTC;
	}
}
