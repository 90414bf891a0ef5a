/*
 * Reads the reply's Entries key as FileVersionEntryExt objects. This entry type differs from the
 * FileVersionEntry arrays that the other version lists read.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetAllLatestVersionsList extends AResponseObsadex {

	@Expose
	@SerializedName("Entries")
	private FileVersionEntryExt[] entries;

	public FileVersionEntryExt[] getEntries() {
		return entries;
	}
}
