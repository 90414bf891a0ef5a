/*
 * Describes a download request to v1_0/downloadData whose parameters travel only in HTTP headers,
 * not in a body. The constructor hands the user name and session UID to the base class and keeps
 * the rest. putHeaders_ writes them as X- headers, and the reply is read as
 * ResponseHeadersDownloadData, which decodes the block's data description.
 */
package com.obsadex.common.functionality.storage;

import com.obsadex.common.functionality.ARequestHeadersObsadex;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.UUID;

public final class RequestHeadersDownloadData extends ARequestHeadersObsadex
{
    private final UUID tokenUID;
    private final UUID dataBlockUID;
    private final int dataType;
    private final long sourceOffset;

    @Override
    public int getOperationType()
    {
        return 1;
    }

    @Override
    public Type getResponseType()
    {
        return ResponseHeadersDownloadData.class;
    }

    @Override
    protected String getRelativeUri()
    {
        return "v1_0/downloadData";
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
    protected void putHeaders_(HashMap<String, String> headers)
    {
        // The token header is optional, so a null token is simply left out; the data block UID has
        // no such check, and a null one throws on toString.
        if (tokenUID != null) headers.put("X-TokenUID", tokenUID.toString());
        headers.put("X-DataBlockUID", dataBlockUID.toString());
        headers.put("X-DataType", Integer.toString(dataType));
        // The offset is sent as its decimal text, so an offset of 1048576 becomes the header value
        // "1048576".
        headers.put("X-SourceOffset", Long.toString(sourceOffset));
    }

    public RequestHeadersDownloadData(String userName, UUID TokenUID, UUID sessionUID, UUID DataBlockUID, int DataType, long SourceOffset)
    {
        super(userName, sessionUID);
        this.tokenUID = TokenUID;
        this.dataBlockUID = DataBlockUID;
        this.dataType = DataType;
        this.sourceOffset = SourceOffset;
    }

    public UUID getTokenUID()
    {
        return tokenUID;
    }

    public UUID getDataBlockUID()
    {
        return dataBlockUID;
    }

    public int getDataType()
    {
        return dataType;
    }

    public long getSourceOffset()
    {
        return sourceOffset;
    }
}
