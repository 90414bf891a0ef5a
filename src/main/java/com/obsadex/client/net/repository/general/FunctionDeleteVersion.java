/*
 * Asks the server to delete a single version, identified by its UID, under the current session.
 * The response's system result is saved on the session, and any nonzero error type throws.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestDeleteVersion;
import com.obsadex.common.functionality.repository.general.ResponseDeleteVersion;

import java.util.UUID;

public final class FunctionDeleteVersion {

	public static void execute(
			final int id,
			final UUID versionUID,
			final Session session,
			final int timeout)
					throws ObsadexException, NetException {

		RequestDeleteVersion _request =
				new RequestDeleteVersion(
						session.getSessionUID(),
						versionUID);

		ResponseDeleteVersion _response =
				(ResponseDeleteVersion) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

		// Recorded before the check, so the result stays on the session even when the exception is
		// raised.
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0) {
			throw new ObsadexExecutionException(_response.getSystemResult());
		}
	}
}
