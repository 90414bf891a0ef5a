package com.obsadex.common.functionality;

import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.diagnostics.SystemResult;
import com.obsadex.common.net.HttpResponse;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Response built by reflection from the HTTP headers; the subclass constructor does the reading.
 */
public abstract class AResponseHeadersOpenStack extends AResponseBase
{
	public static final AResponseHeadersOpenStack create(HttpResponse httpResponse, Type responseType) throws NetException
	{
		try
		{
			// The subclass needs a public constructor taking a HashMap; any failure becomes a
			// NetException that keeps only the message.
			return ((Class<? extends AResponseHeadersOpenStack>)responseType).getConstructor(HashMap.class).newInstance(httpResponse.getHeaders());
		}
		catch(Exception e)
		{
			throw new NetException(e.getMessage());
		}
	}
	
	private SystemResult systemResult;
	
	@Override
	public final SystemResult getSystemResult()
	{
		return systemResult;
	}
}
