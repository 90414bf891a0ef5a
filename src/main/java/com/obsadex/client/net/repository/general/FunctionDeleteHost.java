/*
 * Sends a delete-host request naming one host by name under the session UID. The system result is
 * recorded on the session, and a nonzero error type raises ObsadexExecutionException; on success
 * nothing is returned.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestDeleteHost;
import com.obsadex.common.functionality.repository.general.ResponseDeleteHost;

public final class FunctionDeleteHost {

	public static void execute(
			final int id,
			final String hostName,
			final Session session,
			final int timeout)
					throws ObsadexException, NetException {

		RequestDeleteHost _request =
				new RequestDeleteHost(
						session.getSessionUID(),
						hostName);

		ResponseDeleteHost _response =
				(ResponseDeleteHost) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

		// Stored first, so a failed host deletion still shows in the session's last result.
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0) {
			throw new ObsadexExecutionException(_response.getSystemResult());
		}
	}
}
