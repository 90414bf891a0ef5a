/*
 * Sends a copy-version request naming a source version UID and a target path, with creation and
 * modification dates, attributes, a metadata string and a task UID. All arguments go into the
 * request unchanged, next to the session UID. The system result is saved on the session, and a
 * nonzero error type throws; on success nothing is returned.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestCopyVersion;
import com.obsadex.common.functionality.repository.general.ResponseCopyVersion;

import java.util.UUID;

public final class FunctionCopyVersion {

	public static void execute(
			final int id,
			final String path,
			final long creationDate,
			final long modificationDate,
			final int attributes,
			final String metadata,
			final UUID sourceVersionUID,
			final UUID taskUID,
			final Session session,
			final int timeout)
					throws ObsadexException, NetException {

		RequestCopyVersion _request =
				new RequestCopyVersion(
						session.getSessionUID(),
						path,
						creationDate,
						modificationDate,
						attributes,
						metadata,
						sourceVersionUID,
						taskUID);

		ResponseCopyVersion _response =
				(ResponseCopyVersion) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

		// The result is recorded before the check so it is available even when the exception is
		// thrown.
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0) {
			throw new ObsadexExecutionException(_response.getSystemResult());
		}
	}
}
