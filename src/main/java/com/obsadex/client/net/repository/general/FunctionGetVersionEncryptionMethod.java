/*
 * Looks up the encryption method of one version, identified by its UUID, and returns the server
 * value after mapping it with Converter.getEncryptionMethod.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Converter;
import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestGetVersionEncryptionMethod;
import com.obsadex.common.functionality.repository.general.ResponseGetVersionEncryptionMethod;

import java.util.UUID;

public final class FunctionGetVersionEncryptionMethod {

	public static int execute(int commandId, UUID versionUID, Session session, int timeoutSec) throws ObsadexException, NetException {
		// The version UUID goes into the request next to the session UID; the session's server
		// address decides which server is asked.
		RequestGetVersionEncryptionMethod _request = new RequestGetVersionEncryptionMethod(session.getSessionUID(), versionUID);
		ResponseGetVersionEncryptionMethod _response = (ResponseGetVersionEncryptionMethod) HttpClient.getObsadex(session.getServerAddress()).sendRequest(commandId, _request, timeoutSec);
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0)
			throw new ObsadexExecutionException(_response.getSystemResult());
		// Conversion runs only after a zero error type, so the converter never sees a failed
		// response's value.
		return Converter.getEncryptionMethod(_response.getValue());
	}
}
