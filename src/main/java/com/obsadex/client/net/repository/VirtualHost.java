/*
 * A host known only by a name and an optional description, both passed to AHost, whose
 * ObsadexException propagates. The one-argument constructor passes null as the description.
 */
package com.obsadex.client.net.repository;

import com.obsadex.common.exception.ObsadexException;

public class VirtualHost extends AHost {

	public VirtualHost(String hostName) throws ObsadexException {
		super(hostName, null);
	}
	
	public VirtualHost(String hostName, String description) throws ObsadexException {
		super(hostName, description);
	}
}
