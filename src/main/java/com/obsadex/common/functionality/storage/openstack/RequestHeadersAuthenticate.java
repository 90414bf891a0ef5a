/*
 * Builds the OpenStack authentication request to auth/v1.0, sending the user name and API key as
 * the X-Auth-User and X-Auth-Key headers. The reply is read as ResponseHeadersAuthenticate, which
 * exposes the auth token and storage URL.
 */
package com.obsadex.common.functionality.storage.openstack;

import com.obsadex.common.functionality.ARequestHeadersOpenStack;

import java.lang.reflect.Type;
import java.util.HashMap;

public final class RequestHeadersAuthenticate extends ARequestHeadersOpenStack
{
    private final String userName;
    private final String apiKey;

    @Override
    public Type getResponseType()
    {
        return ResponseHeadersAuthenticate.class;
    }

    @Override
    public int getOperationType()
    {
        return 1;
    }

    @Override
	protected String getRelativeUri()
    {
        return "auth/v1.0";
    }

    @Override
    public int getHttpMethod()
    {
        return 0;
    }

    @Override
    public int getHttpContentType()
    {
        return 3;
    }

    /**
     * The credentials travel only in these two headers. HashMap.put accepts null values, so a null
     * name or key is stored as it is.
     */
    @Override
    public void putHeaders(HashMap<String, String> headers)
    {
		headers.put("X-Auth-User", this.userName);
		headers.put("X-Auth-Key", this.apiKey);
    }

    public RequestHeadersAuthenticate(String UserName, String APIKey)
    {
        this.userName = UserName;
        this.apiKey = APIKey;
    }
}
