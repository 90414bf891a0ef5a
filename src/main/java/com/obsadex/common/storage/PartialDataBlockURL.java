/*
 * Adds to DataBlockURL a DataDescriptionAddress string, bound from JSON through @Expose and read
 * only through its getter.
 */
package com.obsadex.common.storage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class PartialDataBlockURL extends DataBlockURL {

    @Expose()
    @SerializedName("DataDescriptionAddress")
    private String dataDescriptionAddress;

    public String getDataDescriptionAddress() {
        return dataDescriptionAddress;
    }
}
