package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;
import com.obsadex.common.utils.ByteTool;
import com.obsadex.common.utils.Value;

import java.lang.reflect.Type;

/**
 * The only request shown whose constructor takes no session identifier.
 */
public final class RequestAuthenticate extends ARequestObsadex {

    // Private properties.
    @Expose
    @SerializedName("UserName")
    private final String userName;
    /**
     * An int[] although the constructor takes byte[]. The field type must match what
     * ByteTool.convertToIntArray returns.
     */
    @Expose
    @SerializedName("PasswordHash")
    private final int[] passwordHash;
    /**
     * A String passed through unchanged, unlike PasswordHash, which is converted.
     */
    @Expose
    @SerializedName("ApiKeyHash")
    private final String apiKeyHash;
    /**
     * Sent as the caller's text. No format is applied or checked here.
     */
    @Expose
    @SerializedName("Timestamp")
    private final String timestamp;
    @Expose
    @SerializedName("BrandName")
    private final String brandName;
    @Expose
    @SerializedName("LibraryVersion")
    private final String libraryVersion;
    @Expose
    @SerializedName("ClientVersion")
    private final String clientVersion;
    @Expose
    @SerializedName("OSVersionMajor")
    private final int osVersionMajor;
    @Expose
    @SerializedName("OSVersionMinor")
    private final int osVersionMinor;
    @Expose
    @SerializedName("OSVersionName")
    private final String osVersionName;
    /**
     * True asks the server to skip logging, the opposite sense of ShouldLog in
     * RequestCleanupRepository.
     */
    @Expose
    @SerializedName("ShouldSkipLog")
    private final boolean shouldSkipLog;

    /**
     * Initializes a new instance of {@link RequestAuthenticate} class.
     *
     * @param userName         User name.
     * @param passwordHash     Hash of user's password.
     * @param apiKeyHash       Hash of the API key.
     * @param timestamp        Current timestamp.
     * @param brandName        Brand name.
     * @param libraryVersion   Library version.
     * @param clientVersion    Version of the client application.
     * @param osVersionMajor   Major version of operating system.
     * @param osVersionMinor   Minor version of operating system.
     * @param osVersionName    Name of operating system.
     * @param shouldSkipLog    Whether server should skip logging.
     */
    public RequestAuthenticate(String userName, byte[] passwordHash, String apiKeyHash, String timestamp,
                               String brandName, String libraryVersion, String clientVersion,
                               int osVersionMajor, int osVersionMinor, String osVersionName, boolean shouldSkipLog) {

        // No session identifier is passed in, so the base class gets Value.EMPTY_UUID.
        super(Value.EMPTY_UUID);

        this.userName = userName;
        // The caller's byte[] reference is not stored. Only the converted int[] is serialized
        // under PasswordHash.
        this.passwordHash = ByteTool.convertToIntArray(passwordHash);
        this.apiKeyHash = apiKeyHash;
        this.timestamp = timestamp;
        this.brandName = brandName;
        this.libraryVersion = libraryVersion;
        this.clientVersion = clientVersion;
        this.osVersionMajor = osVersionMajor;
        this.osVersionMinor = osVersionMinor;
        this.osVersionName = osVersionName;
        this.shouldSkipLog = shouldSkipLog;
    }

    /**
     * Gets type of operation.
     *
     * @return Returns operation type.
     */
    @Override
    public int getOperationType() {

        // Operation type 0. No other shown request uses 0 for either type.
        return 0;
    }

    /**
     * Gets type of response class.
     *
     * @return Returns type of response class.
     */
    @Override
    public Type getResponseType() {

        return ResponseAuthenticate.class;
    }

    /**
     * Gets relative URI of request.
     *
     * @return Returns relative URI of request.
     */
    @Override
    protected String getRelativeUri() {

        return "general/authenticate";
    }

    /**
     * Type of functionality/repository.
     *
     * @return Returns type of functionality/repository.
     */
    @Override
    public int getFunctionType() {

        // Function type 0. The other general requests shown use 1 and 100.
        return 0;
    }
}
