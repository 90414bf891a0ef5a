/*
 * Builds a read request for the versions of a project at a point on its timeline. Host and project
 * are stored as given, while the long timeline value is converted to a string in the constructor.
 * The session ID goes to the base class, and the overrides set the GET code, response class, URI
 * and function code.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.conversion.DateConverter;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetVersionsList extends ARequestObsadex {

    @Expose
    @SerializedName(value = "HostName")
    private final String hostName;
    @Expose
    @SerializedName(value = "ProjectName")
    private final String projectName;

    @Expose
    @SerializedName(value = "TimelineUTC")
    private final String timelineUTC;

    /**
     * Takes the same arguments and does the same DateConverter conversion as the
     * latest-versions-list request. The two differ only in response class, URI and function code,
     * so a change to one conversion likely belongs in both.
     */
    public RequestGetVersionsList(final UUID sessionUID, final String hostName, final String projectName, final long timelineUTC) {
        super(sessionUID);
        this.hostName = hostName;
        this.projectName = projectName;
        this.timelineUTC = DateConverter.getAsString(timelineUTC);
    }

    @Override
    public int getOperationType() {
        return 1;//GET
    }

    @Override
    public Type getResponseType() {
        return ResponseGetVersionsList.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/getVersionsList";
    }

    @Override
    public int getFunctionType() {
        return 30;//Obsadex.Common.Communication.FunctionType.GetVersionsList
    }

}
