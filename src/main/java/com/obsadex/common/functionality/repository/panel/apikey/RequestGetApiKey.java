/*
 * Describes the request that exchanges a login and password for an api key. It names the relative
 * path, its operation, method and content-type codes, and ResponseGetApiKey as the response type.
 * Login and password go into the content header map, while putHeadersToUri adds nothing.
 */
package com.obsadex.common.functionality.repository.panel.apikey;

import com.obsadex.common.functionality.ARequestHeadersObsadexPanel;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Class responsible for preparing Request to get {@link ContentGetApiKey}.
 * 
 */
public final class RequestGetApiKey extends ARequestHeadersObsadexPanel {

	private final String login;
	private final String password;

	public RequestGetApiKey(final String login, final String password) {
		this.login = login;
		this.password = password;
	}

	@Override
	public Type getResponseType() {
		return ResponseGetApiKey.class;
	}

	@Override
	public int getOperationType() {
		return 1;
	}

	@Override
	protected String getRelativeUri() {
		return API_GET_API_KEY;
	}

	@Override
	public int getHttpMethod() {
		return 1;
	}

	@Override
	public int getHttpContentType() {
		return 5;
	}

	@Override
	public final void putHeadersToContent(final HashMap<String, String> headers) {
		// Values are stored as given, so a null login or password becomes a null map value.
		headers.put(ATTR_LOGIN, login);
		headers.put(ATTR_PASSWORD, password);
	}

	@Override
	public final void putHeadersToUri(final HashMap<String, String> headers) {
	}

	private static final String API_GET_API_KEY = "api/getuserapikey";
	private static final String ATTR_LOGIN = "login";
	private static final String ATTR_PASSWORD = "password";
}
