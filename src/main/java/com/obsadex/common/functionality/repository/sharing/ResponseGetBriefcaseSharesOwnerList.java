/*
 * Gson-filled reply holding the Entries array of owner share entries; getEntries hands back that
 * array itself, or null when the key was absent.
 */
package com.obsadex.common.functionality.repository.sharing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetBriefcaseSharesOwnerList
		extends AResponseObsadex {

	@Expose
	@SerializedName("Entries")
	private BriefcaseShareOwnerEntry[] entries;

	public BriefcaseShareOwnerEntry[] getEntries() {
		return entries;
	}

}
