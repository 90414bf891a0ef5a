package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * <p>
 * This class is responsible for the request of the deleteHost function.
 * </p>
 *
 */
public final class RequestDeleteHost extends ARequestObsadex
{
    /** The host name parameter. */
    @Expose()
    @SerializedName("HostName")
    private final String hostName;

    /**
     * <p>
     * Creates a RequestDeleteHost.
     * </p>
     *
     * @param sessionUID the session UID.
     * @param hostName the host name.
     */
    public RequestDeleteHost(final UUID sessionUID, final String hostName)
    {
        super(sessionUID);
        // The host is identified by name alone; a null name is stored unchecked.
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
        return "general/deleteHost";
    }

    @Override
    public Type getResponseType()
    {
        return ResponseDeleteHost.class;
    }

    @Override
    public int getFunctionType()
    {
        // Function code 62, paired with 60 in RequestCreateHost.
        return 62;
    }
}
