/*
 * Builds a read request for the projects on one host. Its one final host name field is exposed to
 * Gson, the session ID is passed to the base class, and the overrides give the GET code, response
 * class, URI and function code.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetProjectsList extends ARequestObsadex {

    /**
     * The host is the only filter sent, so the reply covers every project the server returns for
     * that host.
     */
    @Expose
    @SerializedName(value = "HostName")
    private final String hostName;

    public RequestGetProjectsList(final UUID sessionUID, final String hostName) {
        super(sessionUID);
        this.hostName = hostName;
    }

    @Override
    public int getOperationType() {
        return 1;//GET
    }

    @Override
    public Type getResponseType() {
        return ResponseGetProjectsList.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/getProjectsList";
    }

    @Override
    public int getFunctionType() {
        return 20;//Obsadex.Common.Communication.FunctionType.GetProjectsList
    }

}
