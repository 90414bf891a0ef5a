package com.obsadex.common.functionality.repository.general;

import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * <p>
 * This class is responsible for the request of the getBriefcaseSettings function.
 * </p>
 *
 */
public final class RequestGetBriefcaseSettings extends ARequestObsadex
{
    /**
     * <p>
     * Creates a RequestGetBriefcaseSettings.
     * </p>
     *
     * @param sessionUID the session UID.
     */
    public RequestGetBriefcaseSettings(final UUID sessionUID)
    {
        // No parameter beyond the session UID held by the base class.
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
        return "general/getBriefcaseSettings";
    }

    @Override
    public Type getResponseType()
    {
        return ResponseGetBriefcaseSettings.class;
    }

    @Override
    public int getFunctionType()
    {
        // Function code 81 sits between create (80) and delete (82) briefcase.
        return 81;
    }
}
