/*
 * Lists the objects of one OpenStack container and asks for JSON output through the format=json
 * query. This lets ResponseListContainerObjects read the body into an array of
 * OpenStackObjectInfo. Only the auth token travels as a header.
 */
package com.obsadex.common.functionality.storage.openstack;

import com.obsadex.common.functionality.ARequestHeadersOpenStack;

import java.lang.reflect.Type;
import java.util.HashMap;

public final class RequestHeadersListContainerObjects extends ARequestHeadersOpenStack
{
    private final String authToken;
    private final String containerName;

    @Override
    public int getOperationType()
    {
        return 1;
    }

    @Override
    public Type getResponseType()
    {
        return ResponseListContainerObjects.class;
    }

    @Override
    protected String getRelativeUri()
    {
        // For the container "photos", the relative URI becomes "photos?format=json".
        return this.containerName + "?format=json";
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

    @Override
    public void putHeaders(HashMap<String, String> headers)
    {
		headers.put("X-Auth-Token", this.authToken);
    }

    public RequestHeadersListContainerObjects(String AuthToken, String ContainerName)
    {
        this.authToken = AuthToken;
        this.containerName = ContainerName;
    }
}
