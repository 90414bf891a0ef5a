package com.obsadex.common.functionality.repository.panel.apikey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.repository.panel.Content;

/**
 * Class responsible for {@link ContentGetApiKey} logic on server response.
 * Please see inherited class documentation for more information.
 * 
 * Part of success response in {@link ResponseGetApiKey}
 * 
 * @see Content
 *
 */
public final class ContentGetApiKey extends Content {

	/**
	 * Filled from the JSON key "apikey" inside the response content. It stays null when the server
	 * leaves that key out, which is the NULL case the getter describes.
	 */
	@Expose
	@SerializedName("apikey")
	private String apiKey;

	/**
	 * Method to be used to retrieve api key from responseServer side.
	 * 
	 * @return String apiKey, <b>NULL</b> value if apiKey was not correctly
	 *         retrieved
	 * */
	public String getApiKey() {
		return apiKey;
	}

}
