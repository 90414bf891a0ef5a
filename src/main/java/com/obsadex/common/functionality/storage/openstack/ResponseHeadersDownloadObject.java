/*
 * Reads the ETag and length of a downloaded OpenStack object range from the reply headers.
 */
package com.obsadex.common.functionality.storage.openstack;

import com.obsadex.common.functionality.AResponseHeadersOpenStack;

import java.util.HashMap;

public final class ResponseHeadersDownloadObject extends AResponseHeadersOpenStack
{
    private final String eTag;
	private final long size;

    public ResponseHeadersDownloadObject(HashMap<String, String> Headers)
    {
        this.eTag = Headers.get("Etag");
		// The size is the Content-Length of the returned range. A missing header makes parseLong
		// throw.
		this.size = Long.parseLong(Headers.get("Content-Length"));
    }

    public String getETag()
    {
        return this.eTag;
    }

	public long getSize()
	{
		return this.size;
	}
}
