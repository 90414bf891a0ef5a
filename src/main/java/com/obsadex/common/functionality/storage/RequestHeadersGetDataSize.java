/*
 * Asks v1_0/getDataSize for the stored size of one data block. The block UID and data type go out
 * as X- headers, and the base class handles the user name and session UID. The reply is parsed
 * into ResponseHeadersGetDataSize, which reads the X-DataSize header.
 */
package com.obsadex.common.functionality.storage;

import com.obsadex.common.functionality.ARequestHeadersObsadex;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.UUID;

public final class RequestHeadersGetDataSize extends ARequestHeadersObsadex
{
    private final UUID dataBlockUID;
    private final int dataType;

    @Override
    public int getOperationType()
    {
        return 1;
    }

    @Override
    public Type getResponseType()
    {
        return ResponseHeadersGetDataSize.class;
    }

    @Override
    protected String getRelativeUri()
    {
        return "v1_0/getDataSize";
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
        // Both headers are always written, so the data block UID must not be null or toString
        // throws.
        headers.put("X-DataBlockUID", dataBlockUID.toString());
        headers.put("X-DataType", Integer.toString(dataType));
    }

    public RequestHeadersGetDataSize(String userName, UUID sessionUID, UUID DataBlockUID, int DataType)
    {
        super(userName, sessionUID);
        this.dataBlockUID = DataBlockUID;
        this.dataType = DataType;
    }

    public UUID getDataBlockUID()
    {
        return dataBlockUID;
    }

    public int getDataType()
    {
        return dataType;
    }
}
