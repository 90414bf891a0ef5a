/*
 * Gson-filled reply holding the Entries array of member share entries; getEntries hands back that
 * array itself, or null when the key was absent.
 */
package com.obsadex.common.functionality.repository.sharing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetBriefcaseSharesMemberList
		extends AResponseObsadex {

	@Expose
	@SerializedName("Entries")
	private BriefcaseShareMemberEntry[] entries;

	public BriefcaseShareMemberEntry[] getEntries() {
		return entries;
	}

}
