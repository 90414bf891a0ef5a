/*
 * Builds a read request for scheduled task info on one host. A single final host name field is
 * exposed to Gson and the session ID goes to the base class. The overrides supply the GET code,
 * response class, relative URI and function code.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetScheduledTasksInfo extends ARequestObsadex {

    @Expose
    @SerializedName(value = "HostName")
    private final String hostName;
    
    /**
     * Takes the session and host name only, the same arguments as the host settings and
     * projects-list requests.
     */
    public RequestGetScheduledTasksInfo(final UUID sessionUID,final String hostName) {
        super(sessionUID);        
        this.hostName = hostName;
    }

    @Override
    public int getOperationType() {
        return 1;//GET
    }

    @Override
    public Type getResponseType() {
        return ResponseGetScheduledTasksInfo.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/getScheduledTasksInfo";
    }

    @Override
    public int getFunctionType() {
        return 23;//Obsadex.Common.Communication.FunctionType.GetScheduledTasksInfo
    }
}
