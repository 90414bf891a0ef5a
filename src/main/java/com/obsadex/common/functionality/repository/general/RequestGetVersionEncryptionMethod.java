/*
 * Builds a read request for the encryption method of one version. The version ID is held in a
 * final field that Gson writes under VersionUID, and the session ID is passed to the base class.
 * The overrides give the GET code, response class, URI and function code.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetVersionEncryptionMethod extends ARequestObsadex {

    /**
     * Selects a single version by its ID, not by host, project and path as the file requests do.
     */
    @Expose
    @SerializedName(value = "VersionUID")
    private final UUID versionUID;

    public RequestGetVersionEncryptionMethod(final UUID sessionUID, final UUID versionUID) {
        super(sessionUID);
        this.versionUID = versionUID;
    }

    @Override
    public int getOperationType() {
        return 1;//GET
    }

    @Override
    public Type getResponseType() {
        return ResponseGetVersionEncryptionMethod.class;
    }

    @Override
    protected String getRelativeUri() {
        return "general/getVersionEncryptionMethod";
    }

    @Override
    public int getFunctionType() {
        return 37;//Obsadex.Common.Communication.FunctionType.GetVersionEncryptionMethod
    }

}
