/*
 * Reply to the create-share request, giving the new share's ShareUID and its creation date, which
 * arrives as a string and is converted to a long by DateConverter on first get.
 */
package com.obsadex.common.functionality.repository.sharing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.conversion.DateConverter;
import com.obsadex.common.functionality.AResponseObsadex;

import java.util.UUID;

public final class ResponseCreateBriefcaseShare extends AResponseObsadex {

    @Expose
    @SerializedName("ShareUID")
    private UUID shareUID;

    @Expose
    @SerializedName("CreationDateUTC")
    private String creationDateUTC_;

    /**
     * -1 marks the cache as empty; a conversion result of -1 is recomputed on every call.
     */
    private long creationDateUTC = -1;

    public UUID getShareUID() {
        return shareUID;
    }

    public long getCreationDateUTC() {
        if (creationDateUTC == -1) {
            creationDateUTC = DateConverter.getAsLong(creationDateUTC_);
        }
        return creationDateUTC;
    }
}
