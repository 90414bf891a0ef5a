package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.conversion.DateConverter;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * <p>
 * This class is responsible for the request of the duplicateLatestVersion function.
 * </p>
 *
 */
public final class RequestDuplicateLatestVersion extends ARequestObsadex
{
    /** The path parameter. */
    @Expose()
    @SerializedName("Path")
    private final String path;

    /** String representing the creationDateUTC parameter. */
    @Expose()
    @SerializedName("CreationDateUTC")
    private final String creationDateUTC;

    /** String representing the modificationDateUTC parameter. */
    @Expose()
    @SerializedName("ModificationDateUTC")
    private final String modificationDateUTC;

    /** Integer representing the the attributes parameter. */
    @Expose()
    @SerializedName("Attributes")
    private final int attributes;

    /** String representing the metadata parameter. */
    @Expose()
    @SerializedName("Metadata")
    private final String metadata;

    /** The UUID representing the taskUID parameter. */
    @Expose()
    @SerializedName("TaskUID")
    private final UUID taskUID;

    /**
     * <p>
     * Creates a RequestDuplicateLatestVersion.
     * </p>
     *
     * @param sessionUID the session UID.
     * @param creationDateUTC the creationDateUTC parameter.
     * @param modificationDateUTC the modificationDateUTC parameter.
     * @param attributes the attributes parameter.
     * @param metadata the metadata parameter.
     * @param path the path parameter.
     * @param taskUID the taskUID parameter.
     */
    public RequestDuplicateLatestVersion(final UUID sessionUID, final String path,
            final long creationDateUTC, final long modificationDateUTC, final int attributes,
            final String metadata, final UUID taskUID)
    {
        // The fields match RequestCopyVersion except that no source version UID is taken.
        super(sessionUID);
        this.path = path;
        // Dates are converted from longs to strings once, here; the long values are not kept.
        this.creationDateUTC = DateConverter.getAsString(creationDateUTC);
        this.modificationDateUTC = DateConverter.getAsString(modificationDateUTC);
        // Attributes is a primitive int, so it always has a value, zero included.
        this.attributes = attributes;
        this.metadata = metadata;
        // The task UID is stored unchecked and may be null.
        this.taskUID = taskUID;
    }

    @Override
    public int getOperationType()
    {
        // Operation code 0, as for the copy request and the create requests other than the
        // briefcase one.
        return 0;
    }

    @Override
    protected String getRelativeUri()
    {
        return "general/duplicateLatestVersion";
    }

    @Override
    public Type getResponseType()
    {
        return ResponseDuplicateLatestVersion.class;
    }

    @Override
    public int getFunctionType()
    {
        // Function code 50, one below the 51 of RequestCopyVersion.
        return 50;
    }
}
