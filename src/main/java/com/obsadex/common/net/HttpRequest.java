/*
 * Captures an outgoing HTTP request once: the constructor asks an ARequestBase for the final URI
 * built from the given base, plus method code, content-type code, body and headers, and the
 * getters return those stored values.
 */
package com.obsadex.common.net;

import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.functionality.ARequestBase;

import java.util.HashMap;

public class HttpRequest {

	private final String uri;
	private final int method;
	private final int contentType;
	private final byte[] content;
	private final HashMap <String, String> headers;

	/**
	 * Any NetException raised while reading the request object propagates out of the constructor.
	 */
	public HttpRequest(String uri, ARequestBase request) throws NetException {
		this.uri = request.getUri(uri);
		this.method = request.getHttpMethod();
		this.contentType = request.getHttpContentType();
		this.content = request.getHttpContent();
		this.headers = request.getHttpHeaders();
	}

	public final String getUri() {
		return this.uri;
	}

	public final int getMethod() {
		return this.method;
	}

	public final int getContentType() {
		return this.contentType;
	}

	/**
	 * Returns the stored map itself, not a copy, so changes by the caller show in this request.
	 */
	public final HashMap <String, String> getHeaders() {
		return this.headers;
	}

	public final byte[] getContent() {
		return this.content;
	}

}
