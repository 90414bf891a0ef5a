package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * <p>
 * This class is responsible for the request of the createBriefcase function.
 * </p>
 *
 */
public final class RequestCreateBriefcase extends ARequestObsadex
{
    /** Integer representing the encryptionMethod parameter. */
    @Expose()
    @SerializedName("BriefcaseEncryptionMethod")
    private final int encryptionMethod;

    /**
     * <p>
     * Creates a requestCreateBriefcase.
     * </p>
     *
     * @param sessionUID the session UID.
     * @param encryptionMethod the encryption method.
     */
    public RequestCreateBriefcase(final UUID sessionUID, final int encryptionMethod)
    {
        super(sessionUID);
        // The encryption method is an int code passed through unchanged; no range is checked here.
        this.encryptionMethod = encryptionMethod;
    }

    @Override
    public int getOperationType()
    {
        // Operation code 2, as in RequestCloseSession, not the 0 used by the other create
        // requests.
        return 2;
    }

    @Override
    protected String getRelativeUri()
    {
        return "general/createBriefcase";
    }

    @Override
    public Type getResponseType()
    {
        return ResponseCreateBriefcase.class;
    }

    @Override
    public int getFunctionType()
    {
        // Function code 80, next to 81 and 82 used by the other briefcase requests.
        return 80;
    }
}
