/*
 * Holds one FileVersionEntry parsed from the JSON object "Entry"; getEntry returns it as is, or
 * null when the key is missing.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetVersionInfo extends AResponseObsadex {
	@Expose
	@SerializedName("Entry")
	private FileVersionEntry entry;

	public FileVersionEntry getEntry() {
		return entry;
	}
}
