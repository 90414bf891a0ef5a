/*
 * Holds the headers of an uploadData reply; it adds no fields and leaves all handling to the base
 * class.
 */
package com.obsadex.common.functionality.storage;

import com.obsadex.common.functionality.AResponseHeadersObsadex;

import java.util.HashMap;

public final class ResponseHeadersUploadData extends AResponseHeadersObsadex
{
    public ResponseHeadersUploadData(HashMap<String, String> Headers)
    {
        super(Headers);
    }
}
