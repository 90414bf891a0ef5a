/*
 * Request without a body that identifies the user through HTTP headers; putHeaders writes the user
 * name and the session id, then asks the subclass for its own headers. The URI is the base URI, a
 * slash, then the relative URI.
 */
package com.obsadex.common.functionality;

import com.obsadex.common.utils.Value;

import java.util.HashMap;
import java.util.UUID;

public abstract class ARequestHeadersObsadex extends ARequestBase
{
	private final String userName;
	private final UUID sessionUID;
	
	protected abstract String getRelativeUri();

	protected abstract void putHeaders_(HashMap<String, String> httpHeaders);
	
	public ARequestHeadersObsadex(String userName, UUID sessionUID)
	{
		this.userName = userName;
		this.sessionUID = sessionUID;
	}

	@Override
	public byte[] getHttpContent()
	{
		return null;
	}

	@Override
	public void putHeaders(HashMap<String, String> httpHeaders)
	{
		if(userName != null)
		{
			httpHeaders.put("X-UserName", userName);
		}
		
		// The empty UUID counts as no session, so no session header is sent for it.
		if(sessionUID != null && !sessionUID.equals(Value.EMPTY_UUID))
		{
			httpHeaders.put("X-SessionUID", sessionUID.toString());
		}
		
		// Subclass headers are put last, so a subclass header with the same name replaces
		// X-UserName or X-SessionUID.
		this.putHeaders_(httpHeaders);
	}
	
	@Override
	public String getUri(String baseUri)
	{
		return new StringBuilder(baseUri.toString()).append('/').append(getRelativeUri()).toString();
	}
	
	public final String getUserName()
	{
		return userName;
	}
	
	public final UUID getSessionUID()
	{
		return sessionUID;
	}
}
