/*
 * Adds no fields, so the regular update reply yields only the base response's data.
 */
package com.obsadex.common.functionality.repository.upload.regular;

import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseUpdateRegularVersion
	extends AResponseObsadex {

}
