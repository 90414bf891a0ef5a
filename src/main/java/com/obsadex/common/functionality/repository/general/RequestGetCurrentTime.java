package com.obsadex.common.functionality.repository.general;

import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * <p>
 * This class is responsible for the request of the getCurrentTime function.
 * </p>
 *
 */
public final class RequestGetCurrentTime extends ARequestObsadex
{
    /**
     * <p>
     * Creates a RequestGetCurrentTime.
     * </p>
     *
     * @param sessionUID the session UID.
     */
    public RequestGetCurrentTime(final UUID sessionUID)
    {
        // Only the session UID is carried; the request has no fields of its own.
        super(sessionUID);
    }

    @Override
    public int getOperationType()
    {
        return 1;
    }

    @Override
    protected String getRelativeUri()
    {
        return "general/getCurrentTime";
    }

    @Override
    public Type getResponseType()
    {
        return ResponseGetCurrentTime.class;
    }

    @Override
    public int getFunctionType()
    {
        // Function code 17, with operation code 1 like the other get requests.
        return 17;
    }
}
