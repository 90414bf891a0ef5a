package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * Carries only the log flag besides the session identifier, which goes to ARequestObsadex and is not
 * kept here.
 */
public final class RequestCleanupRepository extends ARequestObsadex {

    // Private properties.
    @Expose
    @SerializedName("ShouldLog")
    private final boolean shouldLog;

    /**
     * Initializes a new instance of {@link RequestCleanupRepository}.
     *
     * @param sessionUID Session identifier.
     * @param shouldLog  Whether operation should be logged.
     */
    public RequestCleanupRepository(UUID sessionUID, boolean shouldLog) {
        super(sessionUID);

        // True asks for logging, the opposite sense of ShouldSkipLog in RequestAuthenticate, where
        // true means skip.
        this.shouldLog = shouldLog;
    }

    /**
     * Gets type of operation.
     *
     * @return Returns type of operation.
     */
    @Override
    public int getOperationType() {

        // Operation type 4. No other shown request uses it.
        return 4;
    }

    /**
     * Gets type of the response class.
     *
     * @return Returns type of the response class.
     */
    @Override
    public Type getResponseType() {

        return ResponseCleanupRepository.class;
    }

    /**
     * Relative URI of request.
     *
     * @return Returns relative URI of request.
     */
    @Override
    protected String getRelativeUri() {

        return "general/cleanupRepository";
    }

    /**
     * Type of functionality/repository.
     *
     * @return Returns type of functionality/repository.
     */
    @Override
    public int getFunctionType() {

        // Function type 100, although it shares the general/ URI prefix with types 0 and 1.
        return 100;
    }
}
