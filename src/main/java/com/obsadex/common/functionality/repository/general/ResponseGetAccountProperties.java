/*
 * Reads capacity, used space, an expiring-key flag and a license type from the reply, and each
 * getter returns its field unchanged.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetAccountProperties extends AResponseObsadex {

    @Expose
    @SerializedName("Capacity")
    private long capacity;

    @Expose
    @SerializedName("UsedSpace")
    private long usedSpace;

    @Expose
    @SerializedName("IsProductKeyExpiring")
    private boolean productKeyExpiring;

    /**
     * Initialised to -1, where the other numeric fields start at 0, and a LicenseType in the reply
     * overwrites it.
     */
    @Expose
    @SerializedName("LicenseType")
    private int licenseType = -1;

    public long getCapacity() {
        return capacity;
    }

    public long getUsedSpace() {
        return usedSpace;
    }

    public boolean isProductKeyExpiring() {
        return productKeyExpiring;
    }

    public int getLicenseType() {
        return licenseType;
    }
}
