package com.obsadex.common.functionality.repository.general;

import com.obsadex.common.functionality.AResponseObsadex;

/**
 * Declares nothing beyond AResponseObsadex; it exists as the reply type.
 */
public final class ResponseSetVersionsLimit extends AResponseObsadex {
	public ResponseSetVersionsLimit() {
	}
}
