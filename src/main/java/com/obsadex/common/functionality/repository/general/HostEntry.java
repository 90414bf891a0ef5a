package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Filled by Gson reflection with no setters. A missing key leaves its string null, and a missing
 * IsVirtualDevice leaves the flag false.
 */
public final class HostEntry {

    // Private properties.
    @SerializedName("HostName")
    @Expose
    private String hostName;
    /**
     * The JSON key is IsVirtualDevice, while the field and getter drop the Is. Keep the key string
     * when renaming.
     */
    @SerializedName("IsVirtualDevice")
    @Expose
    private boolean virtualDevice;
    @SerializedName("HardwareId")
    @Expose
    private String hardwareId;
    @SerializedName("Description")
    @Expose
    private String description;

    /**
     * Gets host name.
     *
     * @return Returns host name.
     */
    public String getHostName() {

        return this.hostName;
    }

    /**
     * Gets whether host is real or virtual device.
     *
     * @return Returns true if host is virtual, false otherwise.
     */
    public boolean isVirtualDevice() {

        return this.virtualDevice;
    }

    /**
     * Gets this device hardware identification.
     *
     * @return Returns this devise hardware identification.
     */
    public String getHardwareId() {

        return this.hardwareId;
    }

    /**
     * Gets the description of the host.
     *
     * @return Returns description of he host.
     */
    public String getDescription() {

        return this.description;
    }
}
