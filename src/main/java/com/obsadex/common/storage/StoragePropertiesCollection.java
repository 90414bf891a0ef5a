/*
 * Receives up to three storage entries from JSON, one per provider key, and exposes a single
 * StorageProperties chosen by getStorageProperties; the order of checks in the getter, not the
 * order in the JSON, decides which entry wins.
 */
package com.obsadex.common.storage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.exception.ObsadexException;

public class StoragePropertiesCollection {

    @Expose()
    @SerializedName("ObsadexDataStores")
    private ObsadexDataStoresProperties obsadexDataStores;

    @Expose()
    @SerializedName("OpenStack")
    private OpenStackProperties openStack;

    @Expose()
    @SerializedName("AmazonS3")
    private AmazonS3Properties amazonS3;

    private StorageProperties properties;

    /**
     * When several entries are present, AmazonS3 wins, then OpenStack, then ObsadexDataStores. The
     * first choice is cached. With none present, every call throws.
     */
    public final StorageProperties getStorageProperties() throws ObsadexException {
        if (this.properties == null) {
            if (this.amazonS3 != null) {
                this.properties = this.amazonS3;
            } else if (this.openStack != null) {
                this.properties = this.openStack;
            } else if (this.obsadexDataStores != null) {
                this.properties = this.obsadexDataStores;
            } else {
                throw new ObsadexException("Storage properties value error");
            }
        }

        return this.properties;
    }
}
