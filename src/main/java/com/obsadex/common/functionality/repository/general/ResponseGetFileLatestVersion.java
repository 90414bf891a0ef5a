/*
 * Reads a single FileVersionEntry from the reply's Value key, and getValue returns null when the
 * key was absent.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetFileLatestVersion extends AResponseObsadex {

	@Expose
	@SerializedName("Value")
	private FileVersionEntry value;

	public FileVersionEntry getValue() {
		return value;
	}
}
