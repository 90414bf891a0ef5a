/*
 * Builds a read request for product key info with no payload fields. It passes the session ID to
 * the base class, and its overrides return the GET code, the response class, the relative URI and
 * the function code.
 */
package com.obsadex.common.functionality.repository.general;

import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetProductKeyInfo extends ARequestObsadex {

    public RequestGetProductKeyInfo(UUID sessionUID) {
        super(sessionUID);
    }

    @Override
    public int getOperationType() {
        return 1;//GET
    }

    @Override
    public Type getResponseType() {
        return ResponseGetProductKeyInfo.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/getProductKeyInfo";
    }

    @Override
    public int getFunctionType() {
        return 12;//Obsadex.Common.Communication.FunctionType.GetProductKeyInfo
    }

}
