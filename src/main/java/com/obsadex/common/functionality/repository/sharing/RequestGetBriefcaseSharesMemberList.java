/*
 * Request that lists shares for the member view; it has no payload of its own beyond the session
 * id handed to the base class, and its reply is parsed as ResponseGetBriefcaseSharesMemberList.
 */
package com.obsadex.common.functionality.repository.sharing;

import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetBriefcaseSharesMemberList extends ARequestObsadex {

    public RequestGetBriefcaseSharesMemberList(UUID sessionUID) {
        super(sessionUID);
    }

    @Override
    public int getFunctionType() {
        return 403;
    }

    @Override
    public int getOperationType() {
        return 1;
    }

    @Override
    public Type getResponseType() {
        return ResponseGetBriefcaseSharesMemberList.class;
    }

    @Override
    protected String getRelativeUri() {
        return "sharing/getBriefcaseSharesMemberList";
    }
}
