/*
 * Builds a read request for the hosts limit that has no fields of its own. It is identified only
 * by the session ID handed to the base class and by the fixed GET code, response class, relative
 * URI and function code its overrides return.
 */
package com.obsadex.common.functionality.repository.general;

import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetHostsLimit extends ARequestObsadex {

    public RequestGetHostsLimit(final UUID sessionUID) {
        super(sessionUID);
    }

    @Override
    public int getOperationType() {
        return 1;//GET
    }

    @Override
    public Type getResponseType() {
        return ResponseGetHostsLimit.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/getHostsLimit";
    }

    @Override
    public int getFunctionType() {
        return 64; //Obsadex.Common.Communication.FunctionType.GetHostsLimit
    }

}
