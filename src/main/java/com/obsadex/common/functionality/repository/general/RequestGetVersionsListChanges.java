/*
 * Builds a read request for changes to a host's versions list since a timestamp. The long
 * timestamp is converted to a string when the request is built, and the host name is kept as
 * given. The session ID goes to the base class, and the overrides give the GET code, response
 * class and URI.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.conversion.DateConverter;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetVersionsListChanges extends ARequestObsadex {

    @Expose
    @SerializedName(value = "HostName")
    private final String hostName;
    @Expose
    @SerializedName(value = "VersionsTimestampUTC")
    private final String versionsTimestampUTC;

    /**
     * Has no project field, unlike the other versions-list requests. Only the host and the
     * converted timestamp string are sent, under HostName and VersionsTimestampUTC.
     */
    public RequestGetVersionsListChanges(final UUID sessionUID, final String hostName, final long versionsTimestampUTC) {
        super(sessionUID);
        this.hostName = hostName;
        this.versionsTimestampUTC = DateConverter.getAsString(versionsTimestampUTC);
    }

    @Override
    public int getOperationType() {
        return 1;//GET
    }

    @Override
    public Type getResponseType() {
        return ResponseGetVersionsListChanges.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/getVersionsListChanges";
    }

    @Override
    public int getFunctionType() {
        return 33;//Obsadex.Common.Communication.FunctionType.GetVersionsListChanges
    }

}
