/*
 * Fetches a byte range of an OpenStack object at container/object, authenticated by the
 * X-Auth-Token header. The reply is read as ResponseHeadersDownloadObject, which exposes the ETag
 * and the Content-Length of the returned range.
 */
package com.obsadex.common.functionality.storage.openstack;

import com.obsadex.common.functionality.ARequestHeadersOpenStack;

import java.lang.reflect.Type;
import java.util.HashMap;

public final class RequestHeadersDownloadObject extends ARequestHeadersOpenStack
{
    private final String authToken;
    private final String containerName;
    private final String objectName;

	private final long endIndex;
	private final long startIndex;

    @Override
    public int getOperationType()
    {
        return 1;
    }

    @Override
    public Type getResponseType()
    {
        return ResponseHeadersDownloadObject.class;
    }

    @Override
    protected String getRelativeUri()
    {
        // The names are joined without escaping, so any special characters in the container or
        // object name go into the path unchanged.
        return this.containerName + "/" + objectName;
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
		// HTTP byte ranges include both ends, so startIndex 0 and endIndex 1023 ask for the first
		// 1024 bytes.
		headers.put("Range", "bytes=" + startIndex + "-" + endIndex);
    }

    public RequestHeadersDownloadObject(String AuthToken, String ContainerName, String ObjectName, long StartIndex, long EndIndex)
    {
        this.authToken = AuthToken;
        this.containerName = ContainerName;
        this.objectName = ObjectName;
		this.startIndex = StartIndex;
		this.endIndex = EndIndex;
    }
}
