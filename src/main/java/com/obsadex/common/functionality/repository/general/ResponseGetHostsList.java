/*
 * Reads the reply's Entries key as an array of HostEntry objects, which getEntries returns as is,
 * or null if the key was absent.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetHostsList extends AResponseObsadex {

	@Expose
	@SerializedName("Entries")
	private HostEntry[] entries;

	public HostEntry[] getEntries() {
		return entries;
	}
}
