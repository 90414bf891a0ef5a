package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.conversion.DateConverter;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * <p>
 * This class is responsible for the request of the copyVersion function.
 * </p>
 *
 */
public final class RequestCopyVersion extends ARequestObsadex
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

    /** The UUID representing the sourceVersionUID parameter. */
    @Expose()
    @SerializedName("SourceVersionUID")
    private final UUID sourceVersionUID;

    /** The UUID representing the taskUID parameter. */
    @Expose()
    @SerializedName("TaskUID")
    private final UUID taskUID;

    /**
     * <p>
     * Creates a RequestCopyVersion.
     * </p>
     *
     * @param sessionUID the session UID.
     * @param creationDateUTC the creationDateUTC parameter.
     * @param modificationDateUTC the modificationDateUTC parameter.
     * @param attributes the attributes parameter.
     * @param metadata the metadata parameter.
     * @param path the path parameter.
     * @param sourceVersionUID the sourceVersionUID parameter.
     * @param taskUID the taskUID parameter.
     */
    public RequestCopyVersion(final UUID sessionUID, final String path, final long creationDateUTC,
            final long modificationDateUTC, final int attributes, final String metadata,
            final UUID sourceVersionUID, final UUID taskUID)
    {
        // The base class holds the session UID; every other argument below is stored as given,
        // with no null or range check.
        super(sessionUID);
        this.path = path;
        // Both dates arrive as longs and are converted to strings once, here, so the request keeps
        // only the string form and the long values are not retained.
        this.creationDateUTC = DateConverter.getAsString(creationDateUTC);
        this.modificationDateUTC = DateConverter.getAsString(modificationDateUTC);
        // Attributes is a primitive int, so it always has a value, zero included, and can never be
        // null.
        this.attributes = attributes;
        this.metadata = metadata;
        // Source version and task UIDs are stored independently; passing the same UUID for both is
        // not rejected here.
        this.sourceVersionUID = sourceVersionUID;
        this.taskUID = taskUID;
    }

    @Override
    public int getOperationType()
    {
        return 0;
    }

    @Override
    protected String getRelativeUri()
    {
        // Relative path with no leading slash, under the same general/ prefix as every other
        // request in this package.
        return "general/copyVersion";
    }

    @Override
    public Type getResponseType()
    {
        return ResponseCopyVersion.class;
    }

    @Override
    public int getFunctionType()
    {
        return 51;
    }
}
