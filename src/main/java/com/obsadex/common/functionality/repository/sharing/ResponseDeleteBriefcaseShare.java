package com.obsadex.common.functionality.repository.sharing;

import com.obsadex.common.functionality.AResponseObsadex;

/**
 * Declares no fields of its own. Everything it holds comes from AResponseObsadex.
 */
public final class ResponseDeleteBriefcaseShare extends AResponseObsadex {
}
