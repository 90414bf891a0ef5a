/*
 * Builds a read request for the info of one version. It stores a final version ID for Gson, passes
 * the session ID to the base class, and its overrides set the GET code, response class, relative
 * URI and function code.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetVersionInfo extends ARequestObsadex {

    @Expose
    @SerializedName(value = "VersionUID")
    private final UUID versionUID;

    /**
     * Takes the same session and version ID arguments as the encryption method request, so only
     * the overrides differ between them.
     */
    public RequestGetVersionInfo(final UUID sessionUID, final UUID versionUID) {
        super(sessionUID);

        this.versionUID = versionUID;
    }

    @Override
    public int getOperationType() {
        return 1;//GET
    }

    @Override
    public Type getResponseType() {
        return ResponseGetVersionInfo.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/getVersionInfo";
    }

    @Override
    public int getFunctionType() {
        return 35;//Obsadex.Common.Communication.FunctionType.GetVersionInfo
    }

}
