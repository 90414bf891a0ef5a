/*
 * Uploads to OpenStack either one numbered segment of an object or, with part number -1, the
 * manifest entry for its segments. A segment goes to container/object/NNNNNNNNNN. The manifest
 * request goes to container/object and carries X-Object-Manifest, which points at the
 * container/object/ prefix that the segments share.
 */
package com.obsadex.common.functionality.storage.openstack;

import com.obsadex.common.functionality.ARequestHeadersOpenStack;

import java.lang.reflect.Type;
import java.util.HashMap;

public final class RequestHeadersUploadObject extends ARequestHeadersOpenStack
{
    private final String authToken;
    private final String containerName;
    private final String objectName;
    private final int partNumber;

    @Override
    public int getOperationType()
    {
        return 2;
    }

    @Override
    public Type getResponseType()
    {
        return ResponseHeadersUploadObject.class;
    }

    @Override
    protected String getRelativeUri()
    {
		String _pNumber = String.valueOf(this.partNumber);
		// part number left-padded with zeros to ten digits
		String _fPrefix =  "0000000000".substring(0, 10 - _pNumber.length()) + _pNumber;
        // Zero padding makes name order match numeric order, so part 42 gives
        // container/object/0000000042. For -1 the padded text is built but not used, and the path
        // stops at the object name.
        return this.containerName + "/" + objectName + (this.partNumber == -1 ? "" : "/" + _fPrefix);
    }

    @Override
    public int getHttpMethod()
    {
        return 4;
    }

    @Override
    public int getHttpContentType()
    {
        return 2;
    }

    @Override
    public void putHeaders(HashMap<String, String> headers)
    {
		headers.put("X-Auth-Token", this.authToken);
		if (this.partNumber == -1)
		{
			headers.put("X-Object-Manifest", this.containerName + "/" + objectName + "/");
		}
    }

    public RequestHeadersUploadObject(String AuthToken, String ContainerName, String ObjectName, int PartNumber)
    {
        this.authToken = AuthToken;
        this.containerName = ContainerName;
        this.objectName = ObjectName;
        this.partNumber = PartNumber;
    }
}
