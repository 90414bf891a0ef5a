package com.obsadex.common.functionality.repository.general;

import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * <p>
 * This class is responsible for the request of the deleteBriefcase function.
 * </p>
 *
 */
public final class RequestDeleteBriefcase extends ARequestObsadex
{
    /**
     * <p>
     * Creates a RequestDeleteBriefcase.
     * </p>
     *
     * @param sessionUID the session UID.
     */
    public RequestDeleteBriefcase(final UUID sessionUID)
    {
        // The request carries nothing but the session UID held by the base class.
        super(sessionUID);
    }

    @Override
    public int getOperationType()
    {
        // Operation code 4 is shared by every delete request in this package.
        return 4;
    }

    @Override
    protected String getRelativeUri()
    {
        return "general/deleteBriefcase";
    }

    @Override
    public Type getResponseType()
    {
        return ResponseDeleteBriefcase.class;
    }

    @Override
    public int getFunctionType()
    {
        return 82;
    }
}
