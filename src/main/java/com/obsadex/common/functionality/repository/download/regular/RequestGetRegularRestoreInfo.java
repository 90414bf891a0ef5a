package com.obsadex.common.functionality.repository.download.regular;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * Request serialized with Gson. sessionUID goes to ARequestObsadex and is not kept here. Its fields
 * match the partial restore-info requests.
 */
public final class RequestGetRegularRestoreInfo extends ARequestObsadex {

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
     * Initializes a new instance of {@link RequestGetRegularRestoreInfo}.
     *
     * @param sessionUID       Session identifier.
     * @param versionUID       Version identifier.
     * @param encryptionKeyChecksum Checksum of the encryption key to check correctness.
     */
    public RequestGetRegularRestoreInfo(UUID sessionUID, UUID versionUID, String encryptionKeyChecksum) {

        // Set session identifier to the base class.
        super(sessionUID);

        // Set version identifier.
        this.versionUID = versionUID;

        // Set checksum of the encryption key to check correctness.
        this.encryptionKeyChecksum = encryptionKeyChecksum;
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

        // The regular response carries one DataBlockUID and one DataSize, whereas the partial
        // responses carry arrays of them.
        return ResponseGetRegularRestoreInfo.class;
    }

    /**
     * Relative URI of request.
     *
     * @return Returns relative URI of request.
     */
    @Override
    protected String getRelativeUri() {

        return "download/regular/getRegularRestoreInfo";
    }

    /**
     * Type of functionality/repository.
     *
     * @return Returns type of functionality/repository.
     */
    @Override
    public int getFunctionType() {

        // Function type 200, beside 201 and 204 for the partial restore-info requests. The
        // operation type is 1 in all three.
        return 200;
    }
}
