/*
 * Requests the server's current timestamps for the session. The hosts, properties and versions UTC
 * values are packed into a Timestamps object from the cache package.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.cache.Timestamps;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestGetTimestamps;
import com.obsadex.common.functionality.repository.general.ResponseGetTimestamps;

public final class FunctionGetTimestamps {

	public static Timestamps execute(int commandId, Session session, int timeoutSec) throws ObsadexException, NetException {
		RequestGetTimestamps _request = new RequestGetTimestamps(session.getSessionUID());
		ResponseGetTimestamps _response = (ResponseGetTimestamps) HttpClient.getObsadex(session.getServerAddress()).sendRequest(commandId, _request, timeoutSec);
		// Saved before the error check, so a failure still updates the session.
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0)
			throw new ObsadexExecutionException(_response.getSystemResult());
		
		// The order is hosts, then properties, then versions; any change here must keep matching
		// the Timestamps constructor.
		return new Timestamps(_response.getHostsTimestampUTC(), _response.getPropertiesTimestampUTC(), _response.getVersionsTimestampUTC());
	}
}
