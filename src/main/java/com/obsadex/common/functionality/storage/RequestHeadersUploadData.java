/*
 * Describes an upload to v1_0/uploadData, sending the block UID, data type, destination offset and
 * a data description as headers. It uses different operation, HTTP method and content type codes
 * from the download request. ADataDescriptionBase.getAsString turns the data description into a
 * string, and UriFormatter escapes it so it can travel as a header value.
 * ResponseHeadersDownloadData undoes this with unescape and parse. The reply is read as
 * ResponseHeadersUploadData.
 */
package com.obsadex.common.functionality.storage;

import com.obsadex.common.datadescription.ADataDescriptionBase;
import com.obsadex.common.functionality.ARequestHeadersObsadex;
import com.obsadex.common.utils.UriFormatter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.UUID;

public final class RequestHeadersUploadData extends ARequestHeadersObsadex
{
    private final UUID dataBlockUID;
    private final int dataType;
    private final long sourceLength;
    private final long destinationOffset;
    private final ADataDescriptionBase dataDescription;

    @Override
    public int getOperationType()
    {
        return 2;
    }

    @Override
    public Type getResponseType()
    {
        return ResponseHeadersUploadData.class;
    }

    @Override
    protected String getRelativeUri()
    {
        return "v1_0/uploadData";
    }

    @Override
    public int getHttpMethod()
    {
        return 1;
    }

    @Override
    public int getHttpContentType()
    {
        return 2;
    }

    @Override
    protected void putHeaders_(HashMap<String, String> headers)
    {
		headers.put("X-DataBlockUID", dataBlockUID.toString());
		headers.put("X-DataType", Integer.toString(dataType));
        headers.put("X-DestinationOffset", Long.toString(destinationOffset));
        // The description is escaped because header values are limited in the characters they can
        // carry. The download reply unescapes the same header before parsing it, so the two sides
        // must keep using matching escape and parse steps.
        headers.put("X-DataDescription", UriFormatter.escapeDataString(ADataDescriptionBase.getAsString(dataDescription)));
    }

    public RequestHeadersUploadData(String userName, UUID sessionUID, UUID DataBlockUID, int DataType, ADataDescriptionBase dataDescription, long DestinationOffset)
    {
        super(userName, sessionUID);
        this.dataBlockUID = DataBlockUID;
        this.dataType = DataType;
        this.sourceLength = -1;
        this.dataDescription = dataDescription;
        this.destinationOffset = DestinationOffset;
    }

    public UUID getDataBlockUID()
    {
        return dataBlockUID;
    }

    public int getDataType()
    {
        return dataType;
    }

    public long getSourceLength()
    {
        return sourceLength;
    }

    public long getDestinationOffset()
    {
        return destinationOffset;
    }

	public ADataDescriptionBase getDataDescription()
	{
        return dataDescription;
    }
}
