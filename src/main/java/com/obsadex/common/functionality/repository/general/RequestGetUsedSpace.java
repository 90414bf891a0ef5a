/*
 * Builds a read request for used space with no payload fields. The session ID goes to the base
 * class, and the overrides return the GET code, the response class, the relative URI and the
 * function code.
 */
package com.obsadex.common.functionality.repository.general;

import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetUsedSpace extends ARequestObsadex {

    public RequestGetUsedSpace(UUID sessionUID) {
        super(sessionUID);
    }

    @Override
    public int getOperationType() {
        return 1;//GET
    }

    @Override
    public Type getResponseType() {
        return ResponseGetUsedSpace.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/getUsedSpace";
    }

    @Override
    public int getFunctionType() {
        return 11;//Obsadex.Common.Communication.FunctionType.GetUsedSpace
    }

}
