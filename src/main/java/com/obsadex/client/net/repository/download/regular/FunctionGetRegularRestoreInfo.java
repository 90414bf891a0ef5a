/*
 * Asks the server for the restore information of one version and returns it as a
 * RegularRestoreInfo. It sends the session UID, the version UID and the encryption key checksum to
 * the session's server address using the caller's id and timeout. The system result is stored on
 * the session, and any nonzero error type raises an exception instead of returning.
 */
package com.obsadex.client.net.repository.download.regular;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.RegularRestoreInfo;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.download.regular.RequestGetRegularRestoreInfo;
import com.obsadex.common.functionality.repository.download.regular.ResponseGetRegularRestoreInfo;

import java.util.UUID;

public final class FunctionGetRegularRestoreInfo {

	public static RegularRestoreInfo execute(
			final int id,
			final UUID versionUID,
			final String encryptionKeyChecksum,
			final Session session,
			final int timeout)
					throws ObsadexException, NetException {

		RegularRestoreInfo _result = null;

		RequestGetRegularRestoreInfo _request =
				new RequestGetRegularRestoreInfo(
						session.getSessionUID(),
						versionUID,
						encryptionKeyChecksum);

		ResponseGetRegularRestoreInfo _response =
				(ResponseGetRegularRestoreInfo) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

		// The session's last result is updated before the check, so it reflects failures as well
		// as successes.
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0) {
			throw new ObsadexExecutionException(_response.getSystemResult());
		}
		// Unlike the partial variants, this one carries a single block UID and a single data size
		// rather than collections. The first argument is null.
		_result = new RegularRestoreInfo(
				null,
				_response.getUserContainerName(),
				_response.getDataBlockUID(),
				_response.getDataSize(),
				_response.getSize(),
				_response.getChecksum());

		return _result;
	}
}
