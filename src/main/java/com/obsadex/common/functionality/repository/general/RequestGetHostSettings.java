/*
 * Builds a read request for one host's settings. It carries a single final host name field for
 * Gson and passes the session ID to the base class, while the overrides give the GET code,
 * response class, URI and function code.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetHostSettings extends ARequestObsadex {

    /**
     * Besides what the base class adds, this host name is the only payload.
     */
    @Expose
    @SerializedName(value = "HostName")    
    private final String hostName;
    
    public RequestGetHostSettings(final UUID sessionUID, final  String hostName) {
        super(sessionUID);
        this.hostName = hostName;
    }

    @Override
    public int getOperationType() {
        return 1;//GET
    }

    @Override
    public Type getResponseType() {
        return ResponseGetHostSettings.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/getHostSettings";
    }

    @Override
    public int getFunctionType() {
        return 66;//Obsadex.Common.Communication.FunctionType.GetHostSettings
    }
}
