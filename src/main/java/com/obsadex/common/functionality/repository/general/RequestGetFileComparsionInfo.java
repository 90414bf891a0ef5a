/*
 * Builds a read request for file comparison info. The session ID goes to the base class, and four
 * final fields are written by Gson under the JSON keys in their annotations. The overrides supply
 * the GET operation code, the response class, the relative URI and the function code. Nothing can
 * change a request once it is built.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetFileComparsionInfo extends ARequestObsadex {

    @Expose
    @SerializedName(value = "Path")
    private final String path;

    @Expose
    @SerializedName(value = "HostName")
    private final String hostName;
    @Expose
    @SerializedName(value = "ProjectName")
    private final String projectName;
    /**
     * The method is a primitive int, so it can never be null and is present even when it is 0.
     */
    @Expose
    @SerializedName(value = "EncryptionMethod")
    private final int encryptionMethod;

    /**
     * Argument order is session, path, host, project, method, while the other file requests beside
     * it take host and project before path, so check call sites when editing.
     */
    public RequestGetFileComparsionInfo(final UUID sessionUID, final String path, final String hostName, final String projectName, final int encryptionMethod) {
        super(sessionUID);
        this.path = path;

        this.hostName = hostName;
        this.projectName = projectName;
        this.encryptionMethod = encryptionMethod;
    }

    @Override
    public int getOperationType() {
        return 1;//GET
    }

    @Override
    public Type getResponseType() {
        return ResponseGetFileComparsionInfo.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/getFileComparisonInfo";
    }

    @Override
    public int getFunctionType() {
        return 36; //Obsadex.Common.Communication.FunctionType.GetFileComparisonInfo
    }

}
