/*
 * Builds a request to the v1_0/getDataDescriptionCollection endpoint whose JSON body carries the
 * user name, version UID and data type, while the user UID goes to the base class. The reply is
 * read as ResponseGetDataDescriptionCollection.
 */
package com.obsadex.common.functionality.storage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetDataDescriptionCollection extends ARequestObsadex
{
    /**
     * Expose and SerializedName mark these three fields for Gson, which writes them under the keys
     * UserName, VersionUID and DataType.
     */
    @Expose
    @SerializedName("UserName")
    private final String userName;
    @Expose
    @SerializedName("VersionUID")
    private final UUID versionUID;
    @Expose
    @SerializedName("DataType")
    private final int dataType;

    @Override
    public int getOperationType()
    {
        return 1;
    }

    @Override
    public Type getResponseType()
    {
        return ResponseGetDataDescriptionCollection.class;
    }

    @Override
    protected String getRelativeUri()
    {
        return "v1_0/getDataDescriptionCollection";
    }

    @Override
    public int getFunctionType()
    {
        return 150;
    }

    public RequestGetDataDescriptionCollection(UUID UserUID, String UserName, UUID VersionUID, int DataType)
    {
        super(UserUID);
        this.userName = UserName;
        this.versionUID = VersionUID;
        this.dataType = DataType;
    }
}
