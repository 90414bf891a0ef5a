/*
 * Base of every HTTP request: subclasses supply method, content type, body, URI and the response
 * type to build.
 */
package com.obsadex.common.functionality;

import com.obsadex.client.net.http.client.NetException;

import java.lang.reflect.Type;
import java.util.HashMap;

public abstract class ARequestBase implements IRequestBase
{
	/**
	 * A fresh map is built on each call and filled by putHeaders, so changes made by a caller
	 * never reach the request.
	 */
	public final HashMap<String, String> getHttpHeaders()
	{
		HashMap<String, String> _headers = new HashMap<String, String>();

		this.putHeaders(_headers);

		return _headers;
	}
	
	public abstract int getHttpContentType();
	public abstract int getHttpMethod();

	public abstract byte[] getHttpContent();
	public abstract Type getResponseType();
	public abstract void putHeaders(HashMap<String, String> headers);

	/**
	 * baseUri is the server root; each request appends its own part to it.
	 */
	public abstract String getUri(String baseUri) throws NetException;

}
