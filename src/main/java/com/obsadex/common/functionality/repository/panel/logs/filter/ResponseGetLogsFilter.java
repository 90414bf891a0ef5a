package com.obsadex.common.functionality.repository.panel.logs.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadexPanel;
import com.obsadex.common.functionality.repository.panel.AObsadexResponse;

public final class ResponseGetLogsFilter extends AResponseObsadexPanel {

	@Expose
	@SerializedName("obsadex-response")
	private OResponse obsadexResponse;

	/**
	 * getContent narrows its return type to ContentGetLogsFilter. The content comes from "content"
	 * inside "obsadex-response" and is null when that key is missing.
	 */
	private static final class OResponse extends AObsadexResponse {

		@Expose
		@SerializedName("content")
		private ContentGetLogsFilter content;

		@Override
		public ContentGetLogsFilter getContent() {
			return content;
		}

	}

	@Override
	public AObsadexResponse getObsadexResponse() {
		return obsadexResponse;
	}

}
