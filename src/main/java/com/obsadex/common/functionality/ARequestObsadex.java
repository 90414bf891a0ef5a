/*
 * Request whose body is the request object itself, serialized to JSON and encoded as UTF-8, so the
 * session id and every exposed subclass field travel in the body. The URI is the base URI, a slash
 * and the relative URI.
 */
package com.obsadex.common.functionality;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.conversion.UTF8Converter;
import com.obsadex.common.serialization.JsonSerializer;

import java.util.HashMap;
import java.util.UUID;

public abstract class ARequestObsadex extends ARequestBase
{
	public abstract int getFunctionType();
	
	protected abstract String getRelativeUri();

	/**
	 * Written to the JSON body under the key "SessionUID".
	 */
	@Expose
	@SerializedName("SessionUID")
	private final UUID sessionUID;
	
	public final UUID getSessionUID()
	{
		return sessionUID;
	}
	
	protected ARequestObsadex(UUID sessionUID)
	{
		this.sessionUID = sessionUID;
	}
	
	@Override
	public String getUri(String baseUri) throws NetException
	{
		return new StringBuilder(baseUri.toString()).append('/').append(getRelativeUri()).toString();
	}

	@Override
	public int getHttpMethod()
	{
		return 1;
	}

	@Override
	public int getHttpContentType()
	{
		return 0;
	}
	
	@Override
	public byte[] getHttpContent()
	{
		// Serialized again on every call, so field changes made after construction show up in the
		// body.
		return UTF8Converter.getBytes(JsonSerializer.serialize(this));
	}

	/**
	 * No extra headers; everything is carried in the JSON body.
	 */
	@Override
	public void putHeaders(HashMap<String, String> headers)
	{
	}
}
