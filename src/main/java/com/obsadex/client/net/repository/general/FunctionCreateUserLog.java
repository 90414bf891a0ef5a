/*
 * Writes a user log entry on the server, made of an action id, a log level and a description,
 * under the session's UID. The integer level is converted by Converter into the request's entry
 * type. The system result is stored on the session, and a nonzero error type throws.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Converter;
import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestCreateUserLog;
import com.obsadex.common.functionality.repository.general.ResponseCreateUserLog;

public final class FunctionCreateUserLog {

	public static void execute(
			final int id,
			final int actionId,
			final int logLevel,
			final String description,
			final Session session,
			final int timeout)
					throws ObsadexException, NetException {

		// The level goes through Converter.getUserLogLevelEntry, so the levels the caller may pass
		// are set by that mapping. The action id is sent unchanged.
		RequestCreateUserLog _request =
				new RequestCreateUserLog(
						session.getSessionUID(),
						actionId,
						Converter.getUserLogLevelEntry(logLevel),
						description);

		ResponseCreateUserLog _response =
				(ResponseCreateUserLog) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

		// Recorded before checking, so a failed log write still updates the session.
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0) {
			throw new ObsadexExecutionException(_response.getSystemResult());
		}
	}
}
