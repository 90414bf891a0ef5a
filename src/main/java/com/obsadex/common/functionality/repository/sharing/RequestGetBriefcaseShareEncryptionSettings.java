/*
 * Request for a share's encryption settings, sending the session id through the base class plus
 * the ShareUID; its reply, ResponseGetBriefcaseShareEncryptionSettings, carries the method, key
 * salt and key password.
 */
package com.obsadex.common.functionality.repository.sharing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetBriefcaseShareEncryptionSettings extends ARequestObsadex {

    @Expose
    @SerializedName("ShareUID")
    private final UUID shareUID;

    public RequestGetBriefcaseShareEncryptionSettings(UUID sessionUID, UUID shareUID) {
        super(sessionUID);
        this.shareUID = shareUID;
    }

    @Override
    public int getFunctionType() {
        return 404;
    }

    /**
     * Uses operation type 1, as the two list requests do, not 0 like create.
     */
    @Override
    public int getOperationType() {
        return 1;
    }

    @Override
    public Type getResponseType() {
        return ResponseGetBriefcaseShareEncryptionSettings.class;
    }

    @Override
    protected String getRelativeUri() {
        return "sharing/getBriefcaseShareEncryptionSettings";
    }
}
