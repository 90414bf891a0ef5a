/*
 * Builds a read request for the timelines of one project on one host. Host and project are final
 * Gson-exposed fields and the session ID is passed to the base class. The overrides give the GET
 * code, response class, URI and function code.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetTimelinesList extends ARequestObsadex {

    @Expose
    @SerializedName(value = "HostName")
    private final String hostName;
    @Expose
    @SerializedName(value = "ProjectName")
    private final String projectName;

    /**
     * Needs no path or time value; both names are stored exactly as passed.
     */
    public RequestGetTimelinesList(final UUID sessionUID, final String hostName, final String projectName) {
        super(sessionUID);
        this.hostName = hostName;
        this.projectName = projectName;
    }

    @Override
    public int getOperationType() {
        return 1;//GET
    }

    @Override
    public Type getResponseType() {
        return ResponseGetTimelinesList.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/getTimelinesList";
    }

    @Override
    public int getFunctionType() {
        return 21;//Obsadex.Common.Communication.FunctionType.GetTimelinesList
    }

}
