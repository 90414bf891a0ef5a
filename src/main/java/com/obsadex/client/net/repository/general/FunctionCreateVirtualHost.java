/*
 * Registers a virtual host for the session. It sends only a host name and a description with the
 * session UID; unlike the regular host call, there is no hardware id. The system result is
 * recorded on the session, and any nonzero error type throws.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestCreateVirtualHost;
import com.obsadex.common.functionality.repository.general.ResponseCreateVirtualHost;

public final class FunctionCreateVirtualHost {

	public static void execute(
			final int id,
			final String hostName,
			final String description,
			final Session session,
			final int timeout)
					throws ObsadexException, NetException {

		RequestCreateVirtualHost _request =
				new RequestCreateVirtualHost(
						session.getSessionUID(),
						hostName,
						description);

		ResponseCreateVirtualHost _response =
				(ResponseCreateVirtualHost) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

		// Stored before the check, so failures remain visible on the session after the exception.
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0) {
			throw new ObsadexExecutionException(_response.getSystemResult());
		}
	}
}
