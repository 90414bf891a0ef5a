/*
 * Builds a read request asking whether the session's user is a super user. It adds no fields, so
 * the request is fully defined by the session ID given to the base class and by the GET code,
 * response class, URI and function code from its overrides.
 */
package com.obsadex.common.functionality.repository.general;

import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetIsSuperUser extends ARequestObsadex {

    public RequestGetIsSuperUser(final UUID sessionUID) {
        super(sessionUID);
    }

    @Override
    public int getOperationType() {
        return 1;//GET
    }

    @Override
    public Type getResponseType() {
        return ResponseGetIsSuperUser.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/getIsSuperUser";
    }

    @Override
    public int getFunctionType() {
        return 110;//Obsadex.Common.Communication.FunctionType.GetIsSuperUser
    }

}
