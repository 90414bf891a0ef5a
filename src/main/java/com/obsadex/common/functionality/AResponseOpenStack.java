/*
 * Response built by reflection from the body stream; the subclass constructor does the parsing.
 */
package com.obsadex.common.functionality;

import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.diagnostics.SystemResult;
import com.obsadex.common.net.HttpResponse;

import java.io.InputStream;
import java.lang.reflect.Type;

public abstract class AResponseOpenStack extends AResponseBase
{
	public static final AResponseOpenStack create(HttpResponse httpResponse, Type responseType) throws NetException
	{
		try
		{
			// The subclass needs a public constructor taking an InputStream; any failure,
			// including one thrown by that constructor, becomes a NetException that keeps only the
			// message.
			return ((Class<? extends AResponseOpenStack>)responseType).getConstructor(InputStream.class).newInstance(httpResponse.getContent());
		}
		catch(Exception e)
		{
			throw new NetException(e.getMessage());
		}
	}
	
	private SystemResult systemResult;
	
	protected AResponseOpenStack()
	{
	}
	
	@Override
	public final SystemResult getSystemResult()
	{
		return systemResult;
	}
}
