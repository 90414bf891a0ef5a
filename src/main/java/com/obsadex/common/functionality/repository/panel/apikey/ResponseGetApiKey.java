package com.obsadex.common.functionality.repository.panel.apikey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadexPanel;
import com.obsadex.common.functionality.repository.panel.AObsadexResponse;

/**
 * Class responsible for handling response for {@link ContentGetApiKey}.
 * Please see inherited class documentation for more information.
 * 
 * @see AResponseObsadexPanel
 * @see ContentGetApiKey
 */
public final class ResponseGetApiKey extends AResponseObsadexPanel {

	@Expose
	@SerializedName("obsadex-response")
	private OResponse obsadexResponse;

	/**
	 * Wraps the "obsadex-response" object. getContent narrows its return type to ContentGetApiKey,
	 * so the api key content needs no cast.
	 */
	private static final class OResponse extends AObsadexResponse {

		@Expose
		@SerializedName("content")
		private ContentGetApiKey content;

		@Override
		public ContentGetApiKey getContent() {
			return content;
		}

	}

	/**
	 * Null when the JSON has no "obsadex-response" key.
	 */
	@Override
	public AObsadexResponse getObsadexResponse() {
		return obsadexResponse;
	}

}
