/*
 * Wraps the headers returned by a downloadData request, passes them to the base class and decodes
 * the X-DataDescription header.
 */
package com.obsadex.common.functionality.storage;

import com.obsadex.common.datadescription.ADataDescriptionBase;
import com.obsadex.common.functionality.AResponseHeadersObsadex;
import com.obsadex.common.utils.UriFormatter;

import java.util.HashMap;

public final class ResponseHeadersDownloadData extends AResponseHeadersObsadex
{
    private final ADataDescriptionBase dataDescription;

    public ResponseHeadersDownloadData(HashMap<String, String> Headers)
    {
        super(Headers);
        // Mirrors RequestHeadersUploadData: the header is first unescaped and then parsed back
        // into a data description object.
        this.dataDescription = ADataDescriptionBase.parse(UriFormatter.unescapeDataString(Headers.get("X-DataDescription")));
    }

    public ADataDescriptionBase getDataDescription()
    {
        return dataDescription;
    }
}
