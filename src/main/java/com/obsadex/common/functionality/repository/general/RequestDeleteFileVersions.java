package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * <p>
 * This class is responsible for the request of the deleteFileVersions function.
 * </p>
 *
 */
public final class RequestDeleteFileVersions extends ARequestObsadex
{
    /** The hostName parameter. */
    @Expose()
    @SerializedName("HostName")
    private final String hostName;

    /** The projectName parameter. */
    @Expose()
    @SerializedName("ProjectName")
    private final String projectName;

    /** The path parameter. */
    @Expose()
    @SerializedName("Path")
    private final String path;

    /**
     * <p>
     * Creates a RequestDeleteFileVersions.
     * </p>
     *
     * @param sessionUID the session UID.
     * @param hostName the host name.
     * @param projectName the project name.
     * @param path the path.
     */
    public RequestDeleteFileVersions(final UUID sessionUID, final String hostName,
            final String projectName, final String path)
    {
        // Host name, project name and path are stored as given, without checks.
        super(sessionUID);
        this.hostName = hostName;
        this.projectName = projectName;
        // A single path string; RequestDeleteFilesVersions takes a Paths object under the key
        // "Paths" instead.
        this.path = path;
    }

    @Override
    public int getOperationType()
    {
        return 4;
    }

    @Override
    protected String getRelativeUri()
    {
        return "general/deleteFileVersions";
    }

    @Override
    public Type getResponseType()
    {
        return ResponseDeleteFileVersions.class;
    }

    @Override
    public int getFunctionType()
    {
        // Function code 53, next to 54 used by the multi-path form.
        return 53;
    }
}
