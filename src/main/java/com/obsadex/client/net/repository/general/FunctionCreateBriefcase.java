/*
 * Sends a create-briefcase request for the session, naming an encryption method. The integer
 * method is converted by Converter into the request's entry type first. The system result is
 * stored on the session, and any nonzero error type throws.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Converter;
import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestCreateBriefcase;
import com.obsadex.common.functionality.repository.general.ResponseCreateBriefcase;

public final class FunctionCreateBriefcase {

	public static void execute(
			final int id,
			final int encryptionMethod,
			final Session session,
			final int timeout)
					throws ObsadexException, NetException {

		// The int is not sent as is: Converter.getEncryptionMethodEntry maps it, so the accepted
		// values depend on that mapping.
		RequestCreateBriefcase _request =
				new RequestCreateBriefcase(
						session.getSessionUID(),
						Converter.getEncryptionMethodEntry(encryptionMethod));

		ResponseCreateBriefcase _response =
				(ResponseCreateBriefcase) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

		// Recorded before the check, so failures also show up in the session's last result.
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0) {
			throw new ObsadexExecutionException(_response.getSystemResult());
		}
	}
}
