/*
 * Builds a read request that asks whether a file exists. Host, project and path sit in final
 * fields written by Gson under the annotated keys, and the session ID is passed to the base class.
 * The overrides give the GET code, response class, URI and function code.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetIsFileExist extends ARequestObsadex {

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
     * Takes the same host, project, path arguments as the versions-list request, so the two differ
     * only in their overrides.
     */
    public RequestGetIsFileExist(final UUID sessionUID, final String hostName, final String projectName, final String path) {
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
        return ResponseGetIsFileExist.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/getIsFileExist";
    }

    @Override
    public int getFunctionType() {
        return 39;//Obsadex.Common.Communication.FunctionType.GetIsFileExist
    }

}
