/*
 * Deletes the versions of several files in one request, all under the same host and project. The
 * array of paths is wrapped in a Paths object before it is sent with the session UID. The system
 * result is stored on the session, and a nonzero error type throws.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.Paths;
import com.obsadex.common.functionality.repository.general.RequestDeleteFilesVersions;
import com.obsadex.common.functionality.repository.general.ResponseDeleteFilesVersions;

public final class FunctionDeleteFilesVersions {

	public static void execute(
			final int id,
			final String hostName,
			final String projectName,
			final String[] paths,
			final Session session,
			final int timeout)
					throws ObsadexException, NetException {

		// All paths share one host name and project name. Files from different projects need
		// separate calls.
		RequestDeleteFilesVersions _request =
				new RequestDeleteFilesVersions(
						session.getSessionUID(),
						hostName,
						projectName,
						new Paths(paths));

		ResponseDeleteFilesVersions _response =
				(ResponseDeleteFilesVersions) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

		// Recorded before checking, so even a failed batch leaves its result on the session.
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0) {
			throw new ObsadexExecutionException(_response.getSystemResult());
		}
	}
}
