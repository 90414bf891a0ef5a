package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * <p>
 * This class is responsible for the request of the findLatestVersions function.
 * </p>
 *
 */
public final class RequestFindLatestVersions extends ARequestObsadex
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
    private final UUID shareUID;

    /**
     * <p>
     * Creates a RequestFindLatestVersions.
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
    public RequestFindLatestVersions(final UUID sessionUID, final String hostName,
            final String projectName, final String pathPrefix, final boolean topDirectoryOnly,
            final boolean filesOnly, final UUID shareUID)
    {
        // Takes exactly the same arguments as RequestFindFilesPaths and stores them the same way,
        // unchecked.
        super(sessionUID);
        this.hostName = hostName;
        this.projectName = projectName;
        this.pathPrefix = pathPrefix;
        // Primitive flags, so both always have a value, false included.
        this.topDirectoryOnly = topDirectoryOnly;
        this.filesOnly = filesOnly;
        // A null share UID is stored as given.
        this.shareUID = shareUID;
    }

    @Override
    public int getOperationType()
    {
        return 1;
    }

    @Override
    protected String getRelativeUri()
    {
        return "general/findLatestVersions";
    }

    @Override
    public Type getResponseType()
    {
        // Pairs this request with ResponseFindLatestVersions; keep the two in step if either is
        // renamed.
        return ResponseFindLatestVersions.class;
    }

    @Override
    public int getFunctionType()
    {
        // Function code 301, one above RequestFindFilesPaths.
        return 301;
    }
}
