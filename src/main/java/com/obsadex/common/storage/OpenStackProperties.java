/*
 * Holds four string settings read from the JSON keys ServerAddress, UserName, ApiKey and
 * ContainerName; only these @Expose fields bind, since JsonSerializer excludes the rest. Instances
 * come from StorageProperties.parse under the name OPENSTACK or from StoragePropertiesCollection
 * under OpenStack.
 */
package com.obsadex.common.storage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class OpenStackProperties extends StorageProperties {

    @Expose()
    @SerializedName("ServerAddress")
    private String serverAddress;

    @Expose()
    @SerializedName("UserName")
    private String userName;

    @Expose()
    @SerializedName("ApiKey")
    private String apiKey;

    @Expose()
    @SerializedName("ContainerName")
    private String containerName;

    public String getServerAddress() {
        return this.serverAddress;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getApiKey() {
        return this.apiKey;
    }

    public String getContainerName() {
        return this.containerName;
    }
}
