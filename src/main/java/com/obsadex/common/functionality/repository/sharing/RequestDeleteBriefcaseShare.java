/*
 * Request that deletes a share, identified by the ShareUID key that ResponseCreateBriefcaseShare
 * also reads back; the session id goes to the ARequestObsadex base and the reply is parsed as
 * ResponseDeleteBriefcaseShare.
 */
package com.obsadex.common.functionality.repository.sharing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestDeleteBriefcaseShare extends ARequestObsadex {

    @Expose
    @SerializedName("ShareUID")
    private final UUID shareUID;

    public RequestDeleteBriefcaseShare(UUID sessionUID, UUID shareUID) {
        super(sessionUID);
        this.shareUID = shareUID;
    }

    @Override
    public int getFunctionType() {
        return 401;
    }

    /**
     * Its operation type, 4, differs from the 0 used by the create request.
     */
    @Override
    public int getOperationType() {
        return 4;
    }

    @Override
    public Type getResponseType() {
        return ResponseDeleteBriefcaseShare.class;
    }

    @Override
    protected String getRelativeUri() {
        return "sharing/deleteBriefcaseShare";
    }
}
