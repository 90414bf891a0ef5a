/*
 * Holds the "Entries" JSON array parsed into FileVersionChangeEntry objects; getEntries returns
 * the array itself, or null when the key is missing.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetVersionsListChanges extends AResponseObsadex {
	@Expose
	@SerializedName("Entries")
	private FileVersionChangeEntry[] entries;

	public FileVersionChangeEntry[] getEntries() {
		return entries;
	}
}
