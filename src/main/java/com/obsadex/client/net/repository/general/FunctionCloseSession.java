/*
 * Ends a session on the server and then marks the local Session inactive. The request carries only
 * the session UID. The system result is stored on the session, and a nonzero error type throws
 * before the local state changes.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestCloseSession;
import com.obsadex.common.functionality.repository.general.ResponseCloseSession;

public final class FunctionCloseSession {

	/**
	 * Closes session.
	 * 
	 * @param id
	 *           instance identifier
	 * @param session
	 *           session to close
	 * @param timeout
	 *           timeout of connection
	 * @throws ObsadexException
	 * @throws NetException
	 */
	public static void execute(
			final int id,
			final Session session,
			final int timeout)
					throws ObsadexException, NetException {

		RequestCloseSession _request =
				new RequestCloseSession(session.getSessionUID());

		ResponseCloseSession _response =
				(ResponseCloseSession) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

		// Stored before the check, so a failed close still updates the session's last result.
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0) {
			throw new ObsadexExecutionException(_response.getSystemResult());
		}

		// Reached only after the server reports success; if the call throws, the Session is still
		// marked active.
		session.setActive(false);
	}
}
