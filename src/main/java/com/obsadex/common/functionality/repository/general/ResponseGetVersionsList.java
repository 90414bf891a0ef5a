/*
 * Holds the "Entries" JSON array parsed into FileVersionEntry objects; getEntries returns that
 * array without copying, or null if absent.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetVersionsList extends AResponseObsadex {
	@Expose
	@SerializedName("Entries")
	private FileVersionEntry[] entries;

	public FileVersionEntry[] getEntries() {
		return entries;
	}
}
