package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;
import com.obsadex.common.utils.ByteTool;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * Both hashes are byte[], so the compiler cannot catch swapped arguments. The current hash comes
 * first, then the new one.
 */
public final class RequestChangePassword extends ARequestObsadex {

    // Private properties.
    @Expose
    @SerializedName("CurrentPasswordHash")
    private final int[] currentPasswordHash;
    /**
     * Like CurrentPasswordHash, this holds the int[] from ByteTool.convertToIntArray, not the
     * caller's byte[] reference.
     */
    @Expose
    @SerializedName("NewPasswordHash")
    private final int[] newPasswordHash;

    /**
     * Initializes a new instance of {@link RequestChangePassword}.
     *
     * @param sessionUID          Session identifier.
     * @param currentPasswordHash Hash of current password.
     * @param newPasswordHash     Hash of new password.
     */
    public RequestChangePassword(UUID sessionUID, byte[] currentPasswordHash,
                                       byte[] newPasswordHash) {

        // Set session identifier to base class.
        super(sessionUID);

        // Set hash of current password.
        this.currentPasswordHash = ByteTool.convertToIntArray(currentPasswordHash);

        // Set new password hash.
        this.newPasswordHash = ByteTool.convertToIntArray(newPasswordHash);
    }

    /**
     * Gets type of operation.
     *
     * @return Returns type of operation.
     */
    @Override
    public int getOperationType() {

        // Operation type 2. No other shown request uses it.
        return 2;
    }

    /**
     * Gets type of the response class.
     *
     * @return Returns type of the response class.
     */
    @Override
    public Type getResponseType() {

        return ResponseChangePassword.class;
    }

    /**
     * Relative URI of request.
     *
     * @return Returns relative URI of request.
     */
    @Override
    protected String getRelativeUri() {

        return "general/changePassword";
    }

    /**
     * Type of functionality/repository.
     *
     * @return Returns type of functionality/repository.
     */
    @Override
    public int getFunctionType() {

        // Function type 1, next to 0 for RequestAuthenticate. Both use the general/ URI prefix.
        return 1;
    }
}
