/*
 * Carries a Servers string array and a TokenUID that Gson parses into a UUID; parse maps the
 * OPERODATASTORES name here, the collection its ObsadexDataStores key.
 */
package com.obsadex.common.storage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public final class ObsadexDataStoresProperties extends StorageProperties {

    @Expose()
    @SerializedName("Servers")
    private String[] servers;

    @Expose()
    @SerializedName("TokenUID")
    private UUID tokenUID;

    public String[] getServers() {
        return this.servers;
    }

    public UUID getTokenUID() {
        return this.tokenUID;
    }
}
