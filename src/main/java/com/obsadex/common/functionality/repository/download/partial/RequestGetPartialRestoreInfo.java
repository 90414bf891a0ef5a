package com.obsadex.common.functionality.repository.download.partial;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * Request serialized with Gson. sessionUID goes to ARequestObsadex and is not kept here. The version
 * and checksum fields match the rdiff variant exactly.
 */
public final class RequestGetPartialRestoreInfo extends ARequestObsadex {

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
     * Initializes a new instance of {@link RequestGetPartialRestoreInfo}.
     *
     * @param sessionUID           Session identifier.
     * @param versionUID           Version identifier.
     * @param encrypionKeyChecksum Checksum of the encryption key to check correctness.
     */
    public RequestGetPartialRestoreInfo(UUID sessionUID, UUID versionUID, String encrypionKeyChecksum) {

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
        return 1;
    }

    /**
     * Gets type of the response class.
     *
     * @return Returns type of the response class.
     */
    @Override
    public Type getResponseType() {
        // Pairs this request with ResponseGetPartialRestoreInfo, which carries a DescriptionSizes
        // array that the rdiff response lacks.
        return ResponseGetPartialRestoreInfo.class;
    }

    /**
     * Relative URI of request.
     *
     * @return Returns relative URI of request.
     */
    @Override
    protected String getRelativeUri() {
        return "download/partial/getPartialRestoreInfo";
    }

    /**
     * Type of functionality/repository.
     *
     * @return Returns type of functionality/repository.
     */
    @Override
    public int getFunctionType() {
        // Function type 201, against 204 for the rdiff variant and 200 for the regular one. The
        // operation type is 1 in all three.
        return 201;
    }
}
