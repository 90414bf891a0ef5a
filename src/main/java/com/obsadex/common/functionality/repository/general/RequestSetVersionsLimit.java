/*
 * Sends one int to the general/setVersionsLimit path for the session the UID names. Gson writes it
 * under Value, and the reply maps to ResponseSetVersionsLimit.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * Sets the versions limit.
 */
public final class RequestSetVersionsLimit extends ARequestObsadex {

    @Expose()
    @SerializedName("Value")
    private final int value;

    /**
     * Any int is accepted here, zero and negative numbers included, because this class makes no
     * range check.
     */
    public RequestSetVersionsLimit(UUID sessionUID, int value) {
        super(sessionUID);
        this.value = value;
    }

    @Override
    public int getOperationType() {
        return 3;
    }

    @Override
    public Type getResponseType() {
        return ResponseSetVersionsLimit.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/setVersionsLimit";
    }

    @Override
    public int getFunctionType() {
        return 73;
    }
}
