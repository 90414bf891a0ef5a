package com.obsadex.common.functionality.repository.general;

import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * <p>
 * This class is responsible for the request of the getCapacity function.
 * </p>
 *
 */
public final class RequestGetCapacity extends ARequestObsadex
{
    /**
     * <p>
     * Creates a RequestGetCapacity.
     * </p>
     *
     * @param sessionUID the session UID.
     */
    public RequestGetCapacity(final UUID sessionUID)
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
        return "general/getCapacity";
    }

    @Override
    public Type getResponseType()
    {
        return ResponseGetCapacity.class;
    }

    @Override
    public int getFunctionType()
    {
        // Function code 10, with the same operation code 1 as the other get requests.
        return 10;
    }
}
