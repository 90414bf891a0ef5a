package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * <p>
 * This class is responsible for the request of the getAllLatestVersionsList function.
 * </p>
 *
 */
public final class RequestGetAllLatestVersionsList extends ARequestObsadex
{
    /** The hostName parameter. */
    @Expose()
    @SerializedName("HostName")
    private final String hostName;

    /**
     * <p>
     * Creates a RequestGetAllLatestVersionsList.
     * </p>
     *
     * @param sessionUID the session UID.
     * @param hostName the host name.
     */
    public RequestGetAllLatestVersionsList(final UUID sessionUID, final String hostName)
    {
        super(sessionUID);
        // The only parameter is a host name; there is no project name or path prefix as in
        // RequestFindLatestVersions.
        this.hostName = hostName;
    }

    @Override
    public int getOperationType()
    {
        return 1;
    }

    @Override
    protected String getRelativeUri()
    {
        return "general/getAllLatestVersionsList";
    }

    @Override
    public Type getResponseType()
    {
        return ResponseGetAllLatestVersionsList.class;
    }

    @Override
    public int getFunctionType()
    {
        // Function code 32, returned for every instance regardless of the host name.
        return 32;
    }
}
