package com.obsadex.common.functionality.repository.upload.partial;

import com.obsadex.common.functionality.AResponseObsadex;

/**
 * Adds no fields, so the rdiff update reply yields only the base response's data.
 */
public final class ResponseUpdatePartialRdiffVersion
	extends AResponseObsadex {

}
