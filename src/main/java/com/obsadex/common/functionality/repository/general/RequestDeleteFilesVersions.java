package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * <p>
 * This class is responsible for the request of the deleteFilesVersions function.
 * </p>
 *
 */
public final class RequestDeleteFilesVersions extends ARequestObsadex
{
    /** The hostName parameter. */
    @Expose()
    @SerializedName("HostName")
    private final String hostName;

    /** The projectName parameter. */
    @Expose()
    @SerializedName("ProjectName")
    private final String projectName;

    /** The paths parameter. */
    @Expose()
    @SerializedName("Paths")
    private final Paths paths;

    /**
     * <p>
     * Creates a RequestDeleteFilesVersions.
     * </p>
     *
     * @param sessionUID the session UID.
     * @param hostName the host name.
     * @param projectName the project name.
     * @param paths the paths.
     */
    public RequestDeleteFilesVersions(final UUID sessionUID, final String hostName,
            final String projectName, final Paths paths)
    {
        // Same host and project fields as RequestDeleteFileVersions; only the path field differs.
        super(sessionUID);
        this.hostName = hostName;
        this.projectName = projectName;
        // The Paths object is stored by reference, so if it is mutable, changes the caller makes
        // afterwards are seen by this request.
        this.paths = paths;
    }

    @Override
    public int getOperationType()
    {
        return 4;
    }

    @Override
    protected String getRelativeUri()
    {
        return "general/deleteFilesVersions";
    }

    @Override
    public Type getResponseType()
    {
        return ResponseDeleteFilesVersions.class;
    }

    @Override
    public int getFunctionType()
    {
        // Function code 54, one above the single-path RequestDeleteFileVersions.
        return 54;
    }
}
