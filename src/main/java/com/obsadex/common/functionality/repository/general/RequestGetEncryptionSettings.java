package com.obsadex.common.functionality.repository.general;

import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * <p>
 * This class is responsible for the request of the getEncryptionSettings function.
 * </p>
 *
 */
public final class RequestGetEncryptionSettings extends ARequestObsadex
{
    /**
     * <p>
     * Creates a RequestGetEncryptionSettings.
     * </p>
     *
     * @param sessionUID the session UID.
     */
    public RequestGetEncryptionSettings(final UUID sessionUID)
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
        return "general/getEncryptionSettings";
    }

    @Override
    public Type getResponseType()
    {
        return ResponseGetEncryptionSettings.class;
    }

    @Override
    public int getFunctionType()
    {
        // Function code 70, returned for every instance, with operation code 1 like the other get
        // requests.
        return 70;
    }
}
