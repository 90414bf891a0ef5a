/*
 * Yields 10 when key "10" is present, otherwise 20 for key "20", otherwise -1; "10" wins if both
 * appear.
 */
package com.obsadex.common.functionality.repository.panel.logs.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class JStarred {

	@Expose
	@SerializedName(CStarred.YES + "")
	private String yes;

	@Expose
	@SerializedName(CStarred.NO + "")
	private String no;

	public int getStarred() {
		return yes != null ? CStarred.YES : no != null ? CStarred.NO : -1;
	}

}
