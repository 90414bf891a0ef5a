package com.obsadex.common.functionality.repository.general;

import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * <p>
 * This class is responsible for the request of the getAccountProperties function.
 * </p>
 *
 */
public final class RequestGetAccountProperties extends ARequestObsadex
{
    /**
     * <p>
     * Creates a RequestGetAccountProperties.
     * </p>
     *
     * @param sessionUID the session UID.
     */
    public RequestGetAccountProperties(final UUID sessionUID)
    {
        // Carries no parameter of its own, only the session UID held by the base class.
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
        return "general/getAccountProperties";
    }

    @Override
    public Type getResponseType()
    {
        return ResponseGetAccountProperties.class;
    }

    @Override
    public int getFunctionType()
    {
        // Function code 15; the account statistics request uses 14.
        return 15;
    }
}
