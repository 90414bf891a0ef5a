package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * <p>
 * This class is responsible for the request of the findFilesPaths function.
 * </p>
 *
 */
public final class RequestFindFilesPaths extends ARequestObsadex
{
    /** The hostName parameter. */
    @Expose()
    @SerializedName("HostName")
    private final String hostName;

    /** The projectName parameter. */
    @Expose()
    @SerializedName("ProjectName")
    private final String projectName;

    /** The pathPrefix parameter. */
    @Expose()
    @SerializedName("PathPrefix")
    private final String pathPrefix;

    /** The topDirectoryOnly parameter. */
    @Expose()
    @SerializedName("TopDirectoryOnly")
    private final boolean topDirectoryOnly;

    /** The filesOnly parameter. */
    @Expose()
    @SerializedName("FilesOnly")
    private final boolean filesOnly;

    /** The shareUID parameter. */
    @Expose()
    @SerializedName("ShareUID")
    private UUID shareUID;

    /**
     * <p>
     * Creates a RequestFindFilesPaths.
     * </p>
     *
     * @param sessionUID the session UID.
     * @param hostName the host name.
     * @param projectName the project name.
     * @param pathPrefix the path prefix.
     * @param topDirectoryOnly the top directory only.
     * @param filesOnly the files only.
     * @param shareUID the share UID.
     */
    public RequestFindFilesPaths(final UUID sessionUID, final String hostName,
            final String projectName, final String pathPrefix, final boolean topDirectoryOnly,
            final boolean filesOnly, final UUID shareUID)
    {
        // Constructor arguments map one to one onto fields; none is checked.
        super(sessionUID);
        this.hostName = hostName;
        this.projectName = projectName;
        this.pathPrefix = pathPrefix;
        // The two flags are primitive booleans, so both always have a value, false included.
        this.topDirectoryOnly = topDirectoryOnly;
        this.filesOnly = filesOnly;
        // The share UID may be null; it is stored as given.
        this.shareUID = shareUID;
    }

    @Override
    public final int getOperationType()
    {
        // Operation code 1 is used by every find and get request in this package.
        return 1;
    }

    @Override
    protected String getRelativeUri()
    {
        // Same parameters as RequestFindLatestVersions; only this path, the response type and the
        // function code 300 differ.
        return "general/findFilesPaths";
    }

    @Override
    public Type getResponseType()
    {
        return ResponseFindFilesPaths.class;
    }

    @Override
    public int getFunctionType()
    {
        return 300;
    }
}
