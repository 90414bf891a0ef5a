package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * <p>
 * This class is responsible for the request of the createUserLog function.
 * </p>
 *
 */
public final class RequestCreateUserLog extends ARequestObsadex
{
    /** Integer representing the actionId parameter. */
    @Expose()
    @SerializedName("ActionId")
    private final int actionId;

    /** Integer representing the logLevel parameter. */
    @Expose()
    @SerializedName("LogLevel")
    private final int logLevel;

    /** String representing the description parameter. */
    @Expose()
    @SerializedName("Description")
    private final String description;

    /**
     * <p>
     * Creates a RequestCreateUserLog.
     * </p>
     *
     * @param sessionUID the session UID.
     * @param actionId the action ID.
     * @param logLevel the log level.
     * @param description the description.
     */
    public RequestCreateUserLog(final UUID sessionUID, final int actionId, final int logLevel,
            final String description)
    {
        super(sessionUID);
        // Action ID and log level are primitive ints, so both always have a value, zero included;
        // neither is range-checked.
        this.actionId = actionId;
        this.logLevel = logLevel;
        // The description may be null; it is stored without a check.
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
        return "general/createUserLog";
    }

    @Override
    public Type getResponseType()
    {
        return ResponseCreateUserLog.class;
    }

    @Override
    public int getFunctionType()
    {
        // The same function code is returned for every instance, whatever action ID or log level
        // was passed in.
        return 24;
    }
}
