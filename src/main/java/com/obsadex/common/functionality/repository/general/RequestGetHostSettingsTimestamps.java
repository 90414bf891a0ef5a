/*
 * Builds a read request for the settings timestamps of one host. It holds one final host name
 * field for Gson and hands the session ID to the base class, and the overrides name the response
 * class, URI and codes.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetHostSettingsTimestamps extends ARequestObsadex {

    @Expose
    @SerializedName(value = "HostName")
    private final String hostName;

    /**
     * Carries the same single host field as the plain host settings request, so only the response
     * class, URI and function code tell the two apart.
     */
    public RequestGetHostSettingsTimestamps(final UUID sessionUID, final String hostName) {
        super(sessionUID);
        this.hostName = hostName;
    }

    @Override
    public int getOperationType() {
        return 1;//GET
    }

    @Override
    public Type getResponseType() {
        return ResponseGetHostSettingsTimestamps.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/getHostSettingsTimestamps";
    }

    @Override
    public int getFunctionType() {
        return 67;//Obsadex.Common.Communication.FunctionType.GetHostSettingsTimestamps
    }

}
