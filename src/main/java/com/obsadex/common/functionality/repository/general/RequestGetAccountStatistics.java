package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * <p>
 * This class is responsible for the request of the getAccountStatistics function.
 * </p>
 *
 */
public final class RequestGetAccountStatistics extends ARequestObsadex
{
    /** The hostName parameter. */
    @Expose()
    @SerializedName("HostName")
    private final String hostName;

    /**
     * <p>
     * Creates a RequestGetAccountStatistics.
     * </p>
     *
     * @param sessionUID the session UID.
     * @param hostName the host name.
     */
    public RequestGetAccountStatistics(final UUID sessionUID, final String hostName)
    {
        super(sessionUID);
        // Unlike RequestGetAccountProperties, this request also takes a host name, stored
        // unchecked.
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
        return "general/getAccountStatistics";
    }

    @Override
    public Type getResponseType()
    {
        return ResponseGetAccountStatistics.class;
    }

    @Override
    public int getFunctionType()
    {
        // Function code 14, one below the account properties request.
        return 14;
    }
}
