/*
 * Response whose SystemResult is carried in the X-SystemResult header as URI-escaped JSON rather
 * than in the body. create builds the subclass by reflection from the header map; putHeaders
 * writes the same header the constructor reads.
 */
package com.obsadex.common.functionality;

import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.diagnostics.SystemResult;
import com.obsadex.common.net.HttpResponse;
import com.obsadex.common.serialization.JsonSerializer;
import com.obsadex.common.utils.UriFormatter;

import java.lang.reflect.Type;
import java.util.HashMap;

public abstract class AResponseHeadersObsadex extends AResponseBase
{
	public static final AResponseHeadersObsadex create(HttpResponse httpResponse, Type responseType) throws NetException
	{
		try
		{
			// The subclass needs a public constructor taking a HashMap; any reflection failure or
			// constructor exception becomes a NetException that keeps only the message, which can
			// be null.
			return ((Class<? extends AResponseHeadersObsadex>)responseType).getConstructor(HashMap.class).newInstance(httpResponse.getHeaders());
		}
		catch(Exception e)
		{
			throw new NetException(e.getMessage());
		}
	}
	
	protected final void putHeaders(HashMap<String, String> httpHeaders)
	{
		// Serializes to JSON first, then escapes, the reverse of the order the constructor uses to
		// read it.
		httpHeaders.put("X-SystemResult", UriFormatter.escapeDataString(JsonSerializer.serialize(systemResult)));
	}
	
	public AResponseHeadersObsadex(HashMap<String, String> httpHeaders)
	{
		// Unescapes, then parses the header value; this reads the same header format that
		// putHeaders writes.
		systemResult = JsonSerializer.deserialize(UriFormatter.unescapeDataString(httpHeaders.get("X-SystemResult")), SystemResult.class);
	}
	
	private SystemResult systemResult;
	
	@Override
	public final SystemResult getSystemResult()
	{
		return systemResult;
	}
}
