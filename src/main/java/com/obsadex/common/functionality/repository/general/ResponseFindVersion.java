/*
 * Reads two flags from the reply, IsFound and IsVerified. Both are primitives, so a missing key
 * leaves them false.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseFindVersion extends AResponseObsadex {

	@Expose
	@SerializedName("IsFound")
	private boolean found;

	@Expose
	@SerializedName("IsVerified")
	private boolean verified;

	public boolean isFound() {
		return found;
	}

	public boolean isVerified() {
		return verified;
	}
}
