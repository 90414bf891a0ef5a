/*
 * Receives the JSON reply to RequestGetDataDescriptionCollection. Gson fills value from the
 * "Value" key, so getValue returns null if the reply lacks that key.
 */
package com.obsadex.common.functionality.storage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.datadescription.DataDescriptionCollection;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetDataDescriptionCollection extends AResponseObsadex
{
    @Expose
    @SerializedName("Value")
    private DataDescriptionCollection value;

    public DataDescriptionCollection getValue()
    {
        return value;
    }
}
