/*
 * Describes the request for the logs filter. It names the relative path, operation code 1, method
 * and content-type codes 3, and ResponseGetLogsFilter as the response type. Unlike the api key
 * request, every parameter goes into the URI map and the content map is left untouched.
 */
package com.obsadex.common.functionality.repository.panel.logs.filter;

import com.obsadex.common.functionality.ARequestHeadersObsadexPanel;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Class responsible for preparing request to get {@link ContentGetLogsFilter}.
 * 
 */
public final class RequestGetLogsFilter extends ARequestHeadersObsadexPanel {

	private final String apiKey;
	private final String token;

	public RequestGetLogsFilter(final String apiKey, final String token) {
		super();
		this.apiKey = apiKey;
		this.token = token;
	}

	@Override
	public Type getResponseType() {
		return ResponseGetLogsFilter.class;
	}

	@Override
	public int getOperationType() {
		return 1;
	}

	@Override
	protected String getRelativeUri() {
		return API_GET_LOGS_FILTER;
	}

	@Override
	public int getHttpMethod() {
		return 3;
	}

	@Override
	public int getHttpContentType() {
		return 3;
	}

	@Override
	public final void putHeadersToContent(final HashMap<String, String> headers) {
	}

	@Override
	public final void putHeadersToUri(final HashMap<String, String> headers) {
		// The api key and token are put as given, so nulls become null map values; usercontext is
		// always the constant "1".
		headers.put(ATTR_API_KEY, apiKey);
		headers.put(ATTR_AUTH_TOKEN, token);
		headers.put(ATTR_USERCONTEXT, ATTR_USERCONTEXT_VALUE);
	}

	private static final String ATTR_API_KEY = "api_key";
	private static final String ATTR_AUTH_TOKEN = "auth_token";
	private static final String ATTR_USERCONTEXT = "usercontext";
	private static final String ATTR_USERCONTEXT_VALUE = "1";
	private static final String API_GET_LOGS_FILTER = "api/logs";

}
