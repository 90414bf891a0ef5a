/*
 * Reply to closing an upload task; it adds no fields beyond AResponseObsadex.
 */
package com.obsadex.common.functionality.repository.upload;

import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseCloseUploadTask extends AResponseObsadex {

}
