package com.obsadex.client.net.repository.general;

import com.obsadex.common.functionality.repository.general.HostEntry;

/**
 * Host information.
 *
 */
public final class HostInfo {

    /**
     * Host name.
     */
    private final String hostName;

    /**
     * Flag if the host is a virtual device.
     */
    private final boolean virtualDevice;

    /**
     * Host hardware identifier.
     */
    private final String hardwareId;

    /**
     * Host description.
     */
    private final String description;

    /**
     * Creates a object.
     * @param hostEntry Repository host entry.
     */
    public HostInfo(HostEntry hostEntry) {
        // Values are copied from the entry once and the fields are final, so later changes to
        // hostEntry do not show here. A null hostEntry throws NullPointerException.
        this.hostName = hostEntry.getHostName();
        this.virtualDevice = hostEntry.isVirtualDevice();
        this.hardwareId = hostEntry.getHardwareId();
        this.description = hostEntry.getDescription();
    }

    /**
     * Gets the host name.
     * @return Host name.
     */
    public String getHostName() {
        return this.hostName;
    }

    /**
     * Gets the flag if the host is a virtual device.
     * @return Flag if the host is a virtual device.
     */
    public boolean isVirtualDevice() {
        return this.virtualDevice;
    }

    /**
     * Gets the host hardware identifier.
     * @return Host hardware identifier.
     */
    public String getHardwareId() {
        // Holds whatever the entry returned, including null; no default is applied.
        return this.hardwareId;
    }

    /**
     * Gets the host description.
     * @return Host description.
     */
    public String getDescription() {
        return this.description;
    }

}
