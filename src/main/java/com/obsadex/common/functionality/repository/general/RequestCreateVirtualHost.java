package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * <p>
 * This class is responsible for the request of the createVirtualHost function.
 * </p>
 *
 */
public final class RequestCreateVirtualHost extends ARequestObsadex
{
    /** The hostName parameter. */
    @Expose()
    @SerializedName("HostName")
    private final String hostName;

    /** The description parameter. */
    @Expose()
    @SerializedName("Description")
    private final String description;

    /**
     * <p>
     * Creates a RequestCreateVirtualHost.
     * </p>
     *
     * @param sessionUID the session UID.
     * @param hostName the host name.
     * @param description the description.
     */
    public RequestCreateVirtualHost(final UUID sessionUID, final String hostName, final String description)
    {
        // Unlike RequestCreateHost, no hardware ID is taken; only the host name and description
        // are stored, both unchecked.
        super(sessionUID);
        this.hostName = hostName;
        this.description = description;
    }

    @Override
    public int getOperationType()
    {
        return 0;
    }

    @Override
    protected String getRelativeUri()
    {
        return "general/createVirtualHost";
    }

    @Override
    public Type getResponseType()
    {
        return ResponseCreateVirtualHost.class;
    }

    @Override
    public int getFunctionType()
    {
        // Function code 83; the matching RequestDeleteVirtualHost returns 85.
        return 83;
    }
}
