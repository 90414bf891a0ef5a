/*
 * A host identified by a name plus a hardware identifier, with an optional description. Both
 * constructors pass the name and description to AHost, and any ObsadexException thrown there
 * propagates.
 */
package com.obsadex.client.net.repository;

import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.utils.HardwareId;

public class PhysicalHost extends AHost {

	private final HardwareId hardwareId;

	/**
	 * Passes null as the description.
	 */
	public PhysicalHost(String hostName, HardwareId hardwareId) throws ObsadexException {
		super(hostName, null);
		this.hardwareId = hardwareId;
	}

	public PhysicalHost(String hostName, HardwareId hardwareId, String description) throws ObsadexException {
		super(hostName, description);
		this.hardwareId = hardwareId;
	}

	public HardwareId getHardwareId() {
		return hardwareId;
	}
}
