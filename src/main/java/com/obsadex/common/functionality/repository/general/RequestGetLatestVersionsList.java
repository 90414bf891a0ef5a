/*
 * Builds a read request for the latest versions of a project at a point on its timeline. Host and
 * project are kept as given, but the timeline arrives as a long and is stored as a string. The
 * session ID goes to the base class, and the overrides set the GET code, response class and URI.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.conversion.DateConverter;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetLatestVersionsList extends ARequestObsadex {

    @Expose
    @SerializedName(value = "HostName")
    private final String hostName;
    @Expose
    @SerializedName(value = "ProjectName")
    private final String projectName;

    @Expose
    @SerializedName(value = "TimelineUTC")
    private final String timelineUTC;

    public RequestGetLatestVersionsList(final UUID sessionUID, final String hostName, final String projectName, final long timelineUTC) {
        super(sessionUID);
        this.hostName = hostName;
        this.projectName = projectName;
        // The conversion through DateConverter happens once, here. The JSON field therefore holds
        // the converted string rather than the number, and a built request never recomputes it.
        this.timelineUTC = DateConverter.getAsString(timelineUTC);
    }

    @Override
    public int getOperationType() {
        return 1;//GET
    }

    @Override
    public Type getResponseType() {
        return ResponseGetLatestVersionsList.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/getLatestVersionsList";
    }

    @Override
    public int getFunctionType() {
        return 31;//Obsadex.Common.Communication.FunctionType.GetLatestVersionsList
    }

}
