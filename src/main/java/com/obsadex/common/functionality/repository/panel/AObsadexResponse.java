/*
 * Base for panel replies: parses the JSON "type" and "result_code" strings, which subclasses
 * cannot override because the getters are final. Each subclass builds its own Content through
 * getContent.
 */
package com.obsadex.common.functionality.repository.panel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class AObsadexResponse {
	@Expose
	@SerializedName("type")
	private String type;
	@Expose
	@SerializedName("result_code")
	private String resultCode;

	public AObsadexResponse() {
	}

	public final String getType() {
		return type;
	}

	public final String getResultCode() {
		return resultCode;
	}

	public abstract Content getContent();
}
