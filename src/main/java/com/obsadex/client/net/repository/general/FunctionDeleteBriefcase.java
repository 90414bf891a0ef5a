/*
 * Sends a delete-briefcase request identified only by the session UID, with no other arguments.
 * The response's system result is stored on the session, and a nonzero error type throws.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestDeleteBriefcase;
import com.obsadex.common.functionality.repository.general.ResponseDeleteBriefcase;

public final class FunctionDeleteBriefcase {

	public static void execute(
			final int id,
			final Session session,
			final int timeout)
					throws ObsadexException, NetException {

		RequestDeleteBriefcase _request =
				new RequestDeleteBriefcase(
						session.getSessionUID());

		ResponseDeleteBriefcase _response =
				(ResponseDeleteBriefcase) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

		// Recorded first, so a failed delete still leaves its result on the session.
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0) {
			throw new ObsadexExecutionException(_response.getSystemResult());
		}
	}
}
