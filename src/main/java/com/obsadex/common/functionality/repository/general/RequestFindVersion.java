package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * <p>
 * This class is responsible for the request of the findVersion function.
 * </p>
 *
 */
public final class RequestFindVersion extends ARequestObsadex
{
    /** The UUID representing the versionUID parameter. */
    @Expose()
    @SerializedName("VersionUID")
    private final UUID versionUID;

    /**
     * <p>
     * Creates a RequestFindVersion.
     * </p>
     *
     * @param sessionUID the session UID.
     * @param versionUID the version UID.
     */
    public RequestFindVersion(final UUID sessionUID, final UUID versionUID)
    {
        super(sessionUID);
        // Lookup is by version UID alone; a null UID is stored without a check.
        this.versionUID = versionUID;
    }

    @Override
    public int getOperationType()
    {
        // Operation code 1, as for the other find and get requests.
        return 1;
    }

    @Override
    protected String getRelativeUri()
    {
        return "general/findVersion";
    }

    @Override
    public Type getResponseType()
    {
        return ResponseFindVersion.class;
    }

    @Override
    public int getFunctionType()
    {
        return 38;
    }
}
