/*
 * Asks the server to delete the versions of one file, identified by host name, project name and
 * path, under the current session. The system result is saved on the session, and a nonzero error
 * type raises ObsadexExecutionException. Nothing is returned on success.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestDeleteFileVersions;
import com.obsadex.common.functionality.repository.general.ResponseDeleteFileVersions;

public final class FunctionDeleteFileVersions {

	public static void execute(
			final int id,
			final String hostName,
			final String projectName,
			final String path,
			final Session session,
			final int timeout)
					throws ObsadexException, NetException {

		RequestDeleteFileVersions _request =
				new RequestDeleteFileVersions(
						session.getSessionUID(),
						hostName,
						projectName,
						path);

		ResponseDeleteFileVersions _response =
				(ResponseDeleteFileVersions) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

		// Saved before the check, so a refused deletion still updates the session's last result.
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0) {
			throw new ObsadexExecutionException(_response.getSystemResult());
		}
	}
}
