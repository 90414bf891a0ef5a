/*
 * Reads the result of an OpenStack authentication from the reply headers: the auth token, storage
 * token and storage URL. Lookups use the exact header names, so a map keyed in another letter case
 * gives null fields.
 */
package com.obsadex.common.functionality.storage.openstack;

import com.obsadex.common.functionality.AResponseHeadersOpenStack;

import java.util.HashMap;

public final class ResponseHeadersAuthenticate extends AResponseHeadersOpenStack
{
    private final String authToken;
    private final String storageToken;
    private final String storageUrl;

    public ResponseHeadersAuthenticate(HashMap<String, String> Headers)
    {
        this.authToken = Headers.get("X-Auth-Token");
        this.storageToken = Headers.get("X-Storage-Token");
        this.storageUrl = Headers.get("X-Storage-Url");
    }

    public String getAuthToken()
    {
        return authToken;
    }

    public String getStorageToken()
    {
        return storageToken;
    }

    public String getStorageUrl()
    {
        return storageUrl;
    }
}
