/*
 * Request for the information needed for a partial restore from a share. Alongside the session id
 * passed to the base class, it sends the ShareUID, host name, project name, path and an encryption
 * key checksum, each as a final exposed field. Apart from function type 203, its URI and its reply
 * class, it matches RequestGetBriefcaseShareRegularRestoreInfo field for field.
 */
package com.obsadex.common.functionality.repository.sharing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetBriefcaseSharePartialRestoreInfo extends ARequestObsadex {

    @Expose
    @SerializedName("ShareUID")
    private final UUID shareUID;

    @Expose
    @SerializedName("HostName")
    private final String hostName;

    @Expose
    @SerializedName("ProjectName")
    private final String projectName;

    @Expose
    @SerializedName("Path")
    private final String path;

    /**
     * Passed through as given; no checksum is computed here.
     */
    @Expose
    @SerializedName("EncryptionKeyChecksum")
    private final String encryptionKeyChecksum;

    /**
     * Arguments are stored without checks, so nulls are kept as nulls.
     */
    public RequestGetBriefcaseSharePartialRestoreInfo(UUID sessionUID, UUID shareUID, String hostName,
                                                      String projectName, String path, String encryptionKeyChecksum) {
        super(sessionUID);
        this.shareUID = shareUID;
        this.hostName = hostName;
        this.projectName = projectName;
        this.path = path;
        this.encryptionKeyChecksum = encryptionKeyChecksum;
    }

    @Override
    public int getFunctionType() {
        return 203;
    }

    @Override
    public int getOperationType() {
        return 0;
    }

    @Override
    public Type getResponseType() {
        return ResponseGetBriefcaseSharePartialRestoreInfo.class;
    }

    @Override
    protected String getRelativeUri() {
        return "sharing/getBriefcaseSharePartialRestoreInfo";
    }
}
