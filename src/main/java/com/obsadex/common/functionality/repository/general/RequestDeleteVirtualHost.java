package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * <p>
 * This class is responsible for the request of the deleteVirtualHost function.
 * </p>
 *
 */
public final class RequestDeleteVirtualHost extends ARequestObsadex
{
    /** The hostName parameter. */
    @Expose()
    @SerializedName("HostName")
    private final String hostName;

    /**
     * <p>
     * Creates a RequestDeleteVirtualHost.
     * </p>
     *
     * @param sessionUID the session UID.
     * @param hostName the host name.
     */
    public RequestDeleteVirtualHost(final UUID sessionUID, final String hostName)
    {
        super(sessionUID);
        // Virtual hosts are deleted by name through their own path and function code, not through
        // RequestDeleteHost.
        this.hostName = hostName;
    }

    @Override
    public int getOperationType()
    {
        return 4;
    }

    @Override
    protected String getRelativeUri()
    {
        return "general/deleteVirtualHost";
    }

    @Override
    public Type getResponseType()
    {
        return ResponseDeleteVirtualHost.class;
    }

    @Override
    public int getFunctionType()
    {
        // Function code 85, paired with 83 in RequestCreateVirtualHost.
        return 85;
    }
}
