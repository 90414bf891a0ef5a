package com.obsadex.common.functionality.repository.download.partial;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestGetPartialRdiffRestoreInfo extends ARequestObsadex {

    // Private properties.
    @Expose
    @SerializedName("VersionUID")
    private final UUID versionUID;
    /**
     * Sent exactly as the caller passes it. This class neither computes nor checks the checksum.
     */
    @Expose
    @SerializedName("EncryptionKeyChecksum")
    private final String encryptionKeyChecksum;

    /**
     * Initializes a new instance of {@link RequestGetPartialRdiffRestoreInfo}.
     *
     * @param sessionUID           Session identifier.
     * @param versionUID           Version identifier.
     * @param encrypionKeyChecksum Checksum of the encryption key to check correctness.
     */
    public RequestGetPartialRdiffRestoreInfo(UUID sessionUID, UUID versionUID, String encrypionKeyChecksum) {

        super(sessionUID);
        this.versionUID = versionUID;
        this.encryptionKeyChecksum = encrypionKeyChecksum;
    }

    /**
     * Gets type of operation.
     *
     * @return Returns type of operation.
     */
    @Override
    public int getOperationType() {
        // Uses the same operation type 1 as the other restore-info requests, so this value alone
        // does not tell them apart.
        return 1;
    }

    /**
     * Gets type of the response class.
     *
     * @return Returns type of the response class.
     */
    @Override
    public Type getResponseType() {
        // Pairs this request with ResponseGetPartialRdiffRestoreInfo. That response has no
        // DescriptionSizes array, unlike ResponseGetPartialRestoreInfo.
        return ResponseGetPartialRdiffRestoreInfo.class;
    }

    /**
     * Relative URI of request.
     *
     * @return Returns relative URI of request.
     */
    @Override
    protected String getRelativeUri() {
        return "download/partial/getPartialRdiffRestoreInfo";
    }

    /**
     * Type of functionality/repository.
     *
     * @return Returns type of functionality/repository.
     */
    @Override
    public int getFunctionType() {
        // Fields and operation type match RequestGetPartialRestoreInfo. Only this 204, the URI and
        // the response type differ.
        return 204;
    }
}
