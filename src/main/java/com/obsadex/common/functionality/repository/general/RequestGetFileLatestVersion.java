/*
 * Builds a read request for the latest version of one file. Host, project, path and share ID are
 * kept in final fields that Gson writes under the keys shown, and the session ID is passed to the
 * base class. The overrides fix the GET operation code, the response class, the URI and the
 * function code.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetFileLatestVersion extends ARequestObsadex {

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
     * Gson writes a UUID value in its standard hyphenated string form.
     */
    @Expose
    @SerializedName(value = "ShareUID")    
    private final UUID shareUID;

    /**
     * Takes host, project and path before the share ID, which is the one extra argument compared
     * with the versions-list request.
     */
    public RequestGetFileLatestVersion(final UUID sessionUID, final String hostName, final String projectName, final String path, final UUID shareUID) {
        super(sessionUID);
        this.hostName = hostName;
        this.projectName = projectName;
        this.path = path;
        this.shareUID = shareUID;
    }

    @Override
    public int getOperationType() {
        return 1;//GET
    }

    @Override
    public Type getResponseType() {
        return ResponseGetFileLatestVersion.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/getFileLatestVersion";
    }

    @Override
    public int getFunctionType() {
        return 40;//Obsadex.Common.Communication.FunctionType.GetFileLatestVersion
    }

}
