/*
 * Registers a host with the server for the session, sending the host name, a hardware id and a
 * description alongside the session UID. The system result is kept on the session, and a nonzero
 * error type raises ObsadexExecutionException. Nothing is returned on success.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestCreateHost;
import com.obsadex.common.functionality.repository.general.ResponseCreateHost;

public final class FunctionCreateHost {

	public static void execute(
			final int id,
			final String hostName,
			final String hardwareId,
			final String description,
			final Session session,
			final int timeout)
					throws ObsadexException, NetException {

		RequestCreateHost _request =
				new RequestCreateHost(
						session.getSessionUID(),
						hostName,
						hardwareId,
						description);

		ResponseCreateHost _response =
				(ResponseCreateHost) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

		// Saved first, so a rejected host creation still leaves its result on the session.
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0) {
			throw new ObsadexExecutionException(_response.getSystemResult());
		}
	}
}
