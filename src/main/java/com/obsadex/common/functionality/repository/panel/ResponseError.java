/*
 * Parses a panel error reply nested under "obsadex-response", which carries type, result_code and
 * a "content" string. getContent wraps that string in a new Content on each call, so hasError is
 * true whenever content was sent.
 */
package com.obsadex.common.functionality.repository.panel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadexPanel;

public class ResponseError extends AResponseObsadexPanel {
	private static final class OResponse extends AObsadexResponse {
		@Expose
		@SerializedName("content")
		private String content;

		OResponse() {
		}

		@Override
		public Content getContent() {
			return new Content(content);
		}
	}

	/**
	 * Null when the "obsadex-response" key is missing.
	 */
	@Expose
	@SerializedName("obsadex-response")
	private OResponse obsadexResponse;

	public ResponseError() {
	}

	@Override
	public AObsadexResponse getObsadexResponse() {
		return obsadexResponse;
	}
}
