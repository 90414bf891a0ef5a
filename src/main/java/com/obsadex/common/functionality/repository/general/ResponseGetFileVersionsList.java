/*
 * Reads the reply's Entries key as a FileVersionEntry array, the same shape that
 * ResponseFindLatestVersions reads.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetFileVersionsList extends AResponseObsadex {

	@Expose
	@SerializedName("Entries")
	private FileVersionEntry[] entries;

	public FileVersionEntry[] getEntries() {
		return entries;
	}
}
