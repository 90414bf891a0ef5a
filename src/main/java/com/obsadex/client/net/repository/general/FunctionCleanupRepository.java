/*
 * Sends a repository cleanup request for the session, with a flag saying whether it should be
 * logged, and returns nothing. The response's system result is recorded on the session before it
 * is checked, and any nonzero error type raises ObsadexExecutionException.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestCleanupRepository;
import com.obsadex.common.functionality.repository.general.ResponseCleanupRepository;

public final class FunctionCleanupRepository {

	public static void execute(
			final int id,
			final boolean shouldLog,
			final Session session,
			final int timeout)
					throws ObsadexException, NetException {

		RequestCleanupRepository _request =
				new RequestCleanupRepository(
						session.getSessionUID(),
						shouldLog);

		ResponseCleanupRepository _response =
				(ResponseCleanupRepository) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

		// Recorded first, so a failed cleanup still leaves its result on the session.
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0) {
			throw new ObsadexExecutionException(_response.getSystemResult());
		}
	}
}
