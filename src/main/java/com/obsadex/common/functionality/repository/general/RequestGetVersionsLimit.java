/*
 * Builds a read request for the versions limit that carries no fields of its own. Only the session
 * ID handed to the base class and the GET code, response class, relative URI and function code
 * returned by its overrides define it.
 */
package com.obsadex.common.functionality.repository.general;

import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetVersionsLimit extends ARequestObsadex {

    public RequestGetVersionsLimit(final UUID sessionUID) {
        super(sessionUID);
    }

    @Override
    public int getOperationType() {
        return 1;//GET
    }

    @Override
    public Type getResponseType() {
        return ResponseGetVersionsLimit.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/getVersionsLimit";
    }

    @Override
    public int getFunctionType() {
        return 72;//Obsadex.Common.Communication.FunctionType.GetVersionsLimit
    }

}
