/*
 * Asks the server for the license type tied to the session and returns it after mapping the raw
 * value with Converter.getLicenseType.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Converter;
import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestGetLicenseType;
import com.obsadex.common.functionality.repository.general.ResponseGetLicenseType;

public final class FunctionGetLicenseType {

	public static int execute(int commandId, Session session, int timeoutSec) throws ObsadexException, NetException {
		RequestGetLicenseType _request = new RequestGetLicenseType(session.getSessionUID());
		ResponseGetLicenseType _response = (ResponseGetLicenseType) HttpClient.getObsadex(session.getServerAddress()).sendRequest(commandId, _request, timeoutSec);
		// Stored on the session first, so the last result reflects this call even when it fails.
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0)
			throw new ObsadexExecutionException(_response.getSystemResult());
		// The caller receives the converted value, not the number the server sent.
		return Converter.getLicenseType(_response.getValue());
	}
}
