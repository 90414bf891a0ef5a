package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * <p>
 * This class is responsible for the request of the deleteVersion function.
 * </p>
 *
 */
public final class RequestDeleteVersion extends ARequestObsadex
{
    /** The UUID representing the versionUID parameter. */
    @Expose()
    @SerializedName("VersionUID")
    private final UUID versionUID;

    /**
     * <p>
     * Creates a RequestDeleteVersion.
     * </p>
     *
     * @param sessionUID the session UID.
     * @param versionUID the version UID.
     */
    public RequestDeleteVersion(final UUID sessionUID, final UUID versionUID)
    {
        super(sessionUID);
        // Only the version UID identifies the target; no path or host is carried, and a null UID
        // is not rejected.
        this.versionUID = versionUID;
    }

    @Override
    public int getOperationType()
    {
        return 4;
    }

    @Override
    protected String getRelativeUri()
    {
        return "general/deleteVersion";
    }

    @Override
    public Type getResponseType()
    {
        return ResponseDeleteVersion.class;
    }

    @Override
    public int getFunctionType()
    {
        // Function code 52; duplicate, copy and the delete-file requests use the neighbouring 50,
        // 51, 53 and 54.
        return 52;
    }
}
