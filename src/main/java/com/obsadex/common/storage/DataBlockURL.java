/*
 * Holds a data address and a textual expiration date from JSON, converted to a long by
 * DateConverter when first requested.
 */
package com.obsadex.common.storage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.conversion.DateConverter;

public class DataBlockURL {

    @Expose()
    @SerializedName("DataAddress")
    private String dataAddress;

    @Expose()
    @SerializedName("ExpirationDateUTC")
    private String expirationDateUTC_;

    private long expirationDateUTC = -1;

    public final String getDataAddress() {
        return dataAddress;
    }

    public final long getExpirationDateUTC() {
        if (expirationDateUTC == -1) {
            expirationDateUTC = DateConverter.getAsLong(this.expirationDateUTC_);
        }

        return this.expirationDateUTC;
    }
}
