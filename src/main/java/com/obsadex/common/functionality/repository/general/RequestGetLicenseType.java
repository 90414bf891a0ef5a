/*
 * Builds a read request for the license type that carries no fields of its own. Only the session
 * ID passed to the base class and the overrides for GET code, response class, relative URI and
 * function code distinguish it.
 */
package com.obsadex.common.functionality.repository.general;

import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetLicenseType extends ARequestObsadex {

    public RequestGetLicenseType(UUID sessionUID) {
        super(sessionUID);
    }

    @Override
    public int getOperationType() {
        return 1;//GET
    }

    @Override
    public Type getResponseType() {
        return ResponseGetLicenseType.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/getLicenseType";
    }

    @Override
    public int getFunctionType() {
        return 13;//Obsadex.Common.Communication.FunctionType.GetLicenseType
    }

}
