/*
 * Asks the server to change the session user's password. It sends the session UID with the hash
 * bytes of the current and new passwords. The system result is stored on the session, a nonzero
 * error type throws, and nothing is returned on success.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestChangePassword;
import com.obsadex.common.functionality.repository.general.ResponseChangePassword;
import com.obsadex.common.security.Password;

public final class FunctionChangePassword {

	public static void execute(
			final int id,
			final Password currentPassword,
			final Password newPassword,
			final Session session,
			final int timeout)
					throws ObsadexException, NetException {

		// Both Password arguments must be non-null since their hashes are read here, and only
		// those byte hashes go into the request.
		RequestChangePassword _request =
				new RequestChangePassword(
						session.getSessionUID(),
						currentPassword.getHashAsByte(),
						newPassword.getHashAsByte());

		ResponseChangePassword _response =
				(ResponseChangePassword) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

		// Stored before checking, so a rejected change still leaves its result on the session.
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0) {
			throw new ObsadexExecutionException(_response.getSystemResult());
		}
	}
}
