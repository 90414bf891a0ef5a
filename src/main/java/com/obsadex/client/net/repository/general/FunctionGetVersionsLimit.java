/*
 * Asks the server for the versions limit of the session and returns the int value from the
 * response unchanged after the error check.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestGetVersionsLimit;
import com.obsadex.common.functionality.repository.general.ResponseGetVersionsLimit;

public final class FunctionGetVersionsLimit {
	
	public static int execute(int commandId, Session session, int timeoutSec) throws ObsadexException, NetException {
		RequestGetVersionsLimit _request = new RequestGetVersionsLimit(session.getSessionUID());
		ResponseGetVersionsLimit _response = (ResponseGetVersionsLimit) HttpClient.getObsadex(session.getServerAddress()).sendRequest(commandId, _request, timeoutSec);
		// Set before the check, so a failing call still leaves its result on the session.
		session.setLastResult(_response.getSystemResult());
		// Non-zero means failure; the exception carries the same system result.
		if (_response.getSystemResult().getErrorType() != 0)
			throw new ObsadexExecutionException(_response.getSystemResult());
		return _response.getValue();
	}
}
