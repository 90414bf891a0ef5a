/*
 * Response whose whole body is JSON, deserialized straight into the requested subclass, with the
 * status read from the "SystemResult" key.
 */
package com.obsadex.common.functionality;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.diagnostics.SystemResult;
import com.obsadex.common.net.HttpResponse;
import com.obsadex.common.serialization.JsonSerializer;

import java.io.IOException;
import java.lang.reflect.Type;

public abstract class AResponseObsadex extends AResponseBase
{
	public static final AResponseObsadex create(HttpResponse httpResponse, Type responseType) throws NetException
	{
		try
		{
			// The body stream goes directly to the deserializer; a read failure becomes a
			// NetException with the same message.
			return JsonSerializer.deserialize(httpResponse.getContent(), responseType);
		}
		catch(IOException e)
		{
			throw new NetException(e.getMessage());
		}
	}
	
	/**
	 * Filled from the "SystemResult" key of the JSON body.
	 */
	@Expose
	@SerializedName("SystemResult")
	private SystemResult systemResult;
	
	protected AResponseObsadex()
	{
	}
	
	@Override
	public final SystemResult getSystemResult()
	{
		return systemResult;
	}
}
