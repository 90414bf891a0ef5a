package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * <p>
 * This class is responsible for the request of the createHost function.
 * </p>
 *
 */
public final class RequestCreateHost extends ARequestObsadex
{
    /** The hostName parameter. */
    @Expose()
    @SerializedName("HostName")
    private final String hostName;

    /** The hardwareId parameter. */
    @Expose()
    @SerializedName("HardwareId")
    private final String hardwareId;

    /** The description parameter. */
    @Expose()
    @SerializedName("Description")
    private final String description;

    /**
     * <p>
     * Creates a RequestCreateHost.
     * </p>
     *
     * @param sessionUID the session UID.
     * @param hostName the host name.
     * @param hardwareId the hardware ID.
     * @param description the description.
     */
    public RequestCreateHost(final UUID sessionUID, final String hostName,
            final String hardwareId, final String description)
    {
        // The three strings are stored as given; null or empty values are not rejected here.
        super(sessionUID);
        // JSON keys come from @SerializedName, so renaming these fields leaves the payload
        // unchanged, while editing the annotation strings changes it.
        this.hostName = hostName;
        this.hardwareId = hardwareId;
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
        return "general/createHost";
    }

    @Override
    public Type getResponseType()
    {
        return ResponseCreateHost.class;
    }

    @Override
    public int getFunctionType()
    {
        // Function code 60, paired with 62 in RequestDeleteHost.
        return 60;
    }
}
