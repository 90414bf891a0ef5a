/*
 * Builds a read request for timestamps that has no fields of its own. Only the session ID given to
 * the base class and the GET code, response class, relative URI and function code from its
 * overrides define what is sent.
 */
package com.obsadex.common.functionality.repository.general;

import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetTimestamps extends ARequestObsadex {

    public RequestGetTimestamps(final UUID sessionUID) {
        super(sessionUID);
    }

    @Override
    public int getOperationType() {
        return 1;//GET
    }

    @Override
    public Type getResponseType() {
        return ResponseGetTimestamps.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/getTimestamps";
    }

    @Override
    public int getFunctionType() {
        return 16;//Obsadex.Common.Communication.FunctionType.GetTimestamps
    }

}
