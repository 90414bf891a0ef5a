/*
 * Builds a read request for the list of versions of one file. Host, project and path are stored in
 * final Gson-exposed fields, and the session ID is passed to the base class. The overrides supply
 * the GET code, the response class, the relative URI and the function code.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetFileVersionsList extends ARequestObsadex {

    @Expose
    @SerializedName(value = "HostName")
    private final String hostName;
    @Expose
    @SerializedName(value = "ProjectName")
    private final String projectName;
    @Expose
    @SerializedName(value = "Path")
    private final String path;

    /**
     * Takes host, project, then path, which matches the latest-version and file-exists requests
     * but not the comparison-info request.
     */
    public RequestGetFileVersionsList(final UUID sessionUID, final String hostName, final String projectName, final String path) {
        super(sessionUID);
        this.hostName = hostName;
        this.projectName = projectName;
        this.path = path;
    }

    @Override
    public int getOperationType() {
        return 1;//GET
    }

    @Override
    public Type getResponseType() {
        return ResponseGetFileVersionsList.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/getFileVersionsList";
    }

    @Override
    public int getFunctionType() {
        return 34;//Obsadex.Common.Communication.FunctionType.GetFileVersionsList
    }

}
