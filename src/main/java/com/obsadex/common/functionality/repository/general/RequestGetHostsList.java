/*
 * Builds a read request for the list of hosts with no payload fields. Only the session ID passed
 * to the base class and the overrides for GET code, response class, URI and function code define
 * it.
 */
package com.obsadex.common.functionality.repository.general;

import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetHostsList extends ARequestObsadex {

    public RequestGetHostsList(UUID sessionUID) {
        super(sessionUID);
    }

    @Override
    public int getOperationType() {
        return 1;//GET
    }

    @Override
    public Type getResponseType() {
        return ResponseGetHostsList.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/getHostsList";
    }

    @Override
    public int getFunctionType() {
        return 63;//Obsadex.Common.Communication.FunctionType.GetHostsList
    }

}
