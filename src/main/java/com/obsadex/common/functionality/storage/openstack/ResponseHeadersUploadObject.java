/*
 * Keeps the ETag header from an OpenStack upload reply, looked up under the exact key "Etag" and
 * null if that key is absent.
 */
package com.obsadex.common.functionality.storage.openstack;

import com.obsadex.common.functionality.AResponseHeadersOpenStack;

import java.util.HashMap;

public final class ResponseHeadersUploadObject extends AResponseHeadersOpenStack
{
    private final String eTag;

    public ResponseHeadersUploadObject(HashMap<String, String> Headers)
    {
        this.eTag = Headers.get("Etag");
    }

    public String geteTag()
    {
        return eTag;
    }
}
