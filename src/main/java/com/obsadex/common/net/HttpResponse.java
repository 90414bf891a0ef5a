/*
 * Holds a received HTTP response's content-type code, body stream and headers; nothing here reads
 * or closes the stream, which is handed out as is.
 */
package com.obsadex.common.net;

import java.io.InputStream;
import java.util.HashMap;

public class HttpResponse {

	private final int contentType;
	private InputStream content;
	private final HashMap <String, String> headers;

	public HttpResponse(int contentType, InputStream content, HashMap <String, String> headers) {
		this.contentType = contentType;
		this.content = content;
		this.headers = headers;
	}

	public final int getContentType() {
		return this.contentType;
	}

	public final InputStream getContent() {
		return this.content;
	}

	public final HashMap <String, String> getHeaders() {
		return this.headers;
	}

}
