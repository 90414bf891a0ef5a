/*
 * Reads the size of a data block from the X-DataSize header of a getDataSize reply.
 */
package com.obsadex.common.functionality.storage;

import com.obsadex.common.functionality.AResponseHeadersObsadex;

import java.util.HashMap;

public final class ResponseHeadersGetDataSize extends AResponseHeadersObsadex
{
    private final long dataSize;

    public ResponseHeadersGetDataSize(HashMap<String, String> Headers)
    {
        super(Headers);
        // A missing or non-numeric header makes Long.parseLong throw, so construction fails.
        this.dataSize = Long.parseLong(Headers.get("X-DataSize"));
    }

    public long getDataSize()
    {
        return dataSize;
    }
}
