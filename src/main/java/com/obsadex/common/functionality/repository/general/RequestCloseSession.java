package com.obsadex.common.functionality.repository.general;

import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * <p>
 * This class is responsible for the request of the closeSession function.
 * </p>
 *
 */
public final class RequestCloseSession extends ARequestObsadex
{
    /**
     * <p>
     * Creates a RequestCloseSession.
     * </p>
     *
     * @param sessionUID the session UID that will be closed.
     */
    public RequestCloseSession(final UUID sessionUID)
    {
        // The session to close is the one passed to the base class; this request carries no other
        // field of its own.
        super(sessionUID);
    }

    @Override
    public int getOperationType()
    {
        // Operation code 2, shared only with RequestCreateBriefcase in this package.
        return 2;
    }

    @Override
    protected String getRelativeUri()
    {
        return "general/closeSession";
    }

    @Override
    public Type getResponseType()
    {
        return ResponseCloseSession.class;
    }

    @Override
    public int getFunctionType()
    {
        return 1999;
    }
}
