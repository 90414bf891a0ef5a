/*
 * Adds no fields, so only what AResponseObsadex declares gets parsed.
 */
package com.obsadex.common.functionality.repository.general;

import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseRenameVirtualHost extends AResponseObsadex {
	public ResponseRenameVirtualHost() {
	}
}
