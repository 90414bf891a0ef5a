/*
 * Reads the reply's Entries key into FileVersionEntry objects. getEntries returns the array
 * itself, so changes made to it show in later calls.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseFindLatestVersions extends AResponseObsadex {

	@Expose
	@SerializedName("Entries")
	private FileVersionEntry[] entries;

	public FileVersionEntry[] getEntries() {
		return entries;
	}
}
