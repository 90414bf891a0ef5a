/*
 * Fetches a version's restore information in partial form and returns it as a PartialRestoreInfo.
 * The request is built from the session UID, the version UID and the key checksum, then sent to
 * the session's server with the given id and timeout. The response's system result is saved on the
 * session, and a nonzero error type throws ObsadexExecutionException.
 */
package com.obsadex.client.net.repository.download.partial;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.PartialRestoreInfo;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.download.partial.RequestGetPartialRestoreInfo;
import com.obsadex.common.functionality.repository.download.partial.ResponseGetPartialRestoreInfo;

import java.util.UUID;

public final class FunctionGetPartialRestoreInfo {

	public static PartialRestoreInfo execute(
			final int id,
			final UUID versionUID,
			final String encryptionKeyChecksum,
			final Session session,
			final int timeout)
					throws ObsadexException, NetException {

		PartialRestoreInfo _result = null;

		RequestGetPartialRestoreInfo _request =
				new RequestGetPartialRestoreInfo(
						session.getSessionUID(),
						versionUID,
						encryptionKeyChecksum);

		ResponseGetPartialRestoreInfo _response =
				(ResponseGetPartialRestoreInfo) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

		// Saved first, so a failed request still leaves its result on the session for later
		// inspection.
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0) {
			throw new ObsadexExecutionException(_response.getSystemResult());
		}
		// Same shape as the rdiff variant plus one extra field: the description sizes, passed
		// between the data sizes and the total size. The first argument is again null.
		_result = new PartialRestoreInfo(
				null,
				_response.getUserContainerName(),
				_response.getDataBlockUIDs(),
				_response.getDataSizes(),
				_response.getDescriptionSizes(),
				_response.getSize(),
				_response.getChecksum());

		return _result;
	}
}
