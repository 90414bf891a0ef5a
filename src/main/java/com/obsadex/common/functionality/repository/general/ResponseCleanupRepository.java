package com.obsadex.common.functionality.repository.general;

import com.obsadex.common.functionality.AResponseObsadex;

/**
 * Adds nothing to AResponseObsadex, and Gson skips any other reply keys.
 */
public final class ResponseCleanupRepository extends AResponseObsadex {
}
