package com.obsadex.common.functionality.repository.general;

import com.obsadex.common.functionality.AResponseObsadex;

/**
 * Declares no fields, so only what AResponseObsadex itself maps is read.
 */
public final class ResponseCreateUserLog extends AResponseObsadex {
}
