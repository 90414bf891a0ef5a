package com.obsadex.common.functionality.repository.general;

import com.obsadex.common.functionality.AResponseObsadex;

/**
 * Adds no fields; only what AResponseObsadex declares gets parsed.
 */
public final class ResponseSetHostSettings extends AResponseObsadex {
	public ResponseSetHostSettings() {
	}
}
