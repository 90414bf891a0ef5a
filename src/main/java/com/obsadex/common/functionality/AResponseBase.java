/*
 * Chooses how to build a response object from the raw HTTP response, based on which response base
 * class the expected type extends.
 */
package com.obsadex.common.functionality;

import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.net.HttpResponse;

import java.lang.reflect.Type;

public abstract class AResponseBase implements IResponseBase
{
	/**
	 * responseType must be a Class, since it is cast to one; checks run in order and the first
	 * base class that matches decides, for example a type extending AResponseObsadex goes to
	 * AResponseObsadex.create. Any other type throws a NetException.
	 */
	public static AResponseBase create(HttpResponse httpResponse, Type responseType) throws NetException
	{
		AResponseBase response;
		
		if(AResponseObsadex.class.isAssignableFrom((Class<?>)responseType))
		{
			response = AResponseObsadex.create(httpResponse, responseType);
		}
		else if(AResponseHeadersObsadex.class.isAssignableFrom((Class<?>)responseType))
		{
			response = AResponseHeadersObsadex.create(httpResponse, responseType);
		}
		else if(AResponseOpenStack.class.isAssignableFrom((Class<?>)responseType))
		{
			response = AResponseOpenStack.create(httpResponse, responseType);
		}
		else if(AResponseHeadersOpenStack.class.isAssignableFrom((Class<?>)responseType))
		{
			response = AResponseHeadersOpenStack.create(httpResponse, responseType);
		}
		else if(AResponseObsadexPanel.class.isAssignableFrom((Class<?>)responseType))
		{
			response = AResponseObsadexPanel.create(httpResponse, responseType);
		}
		else
		{
			throw new NetException("Unknown response type.");
		}
		
		return response;
	}
}
