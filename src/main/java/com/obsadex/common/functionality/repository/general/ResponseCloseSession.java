package com.obsadex.common.functionality.repository.general;

import com.obsadex.common.functionality.AResponseObsadex;

/**
 * Has no fields of its own, so only AResponseObsadex's fields get deserialized.
 */
public final class ResponseCloseSession extends AResponseObsadex {
}
