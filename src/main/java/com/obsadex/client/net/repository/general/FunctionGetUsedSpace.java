/*
 * Asks the server how much space is used for the session and returns the response's long value as
 * it is, once the error type is zero.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestGetUsedSpace;
import com.obsadex.common.functionality.repository.general.ResponseGetUsedSpace;

public final class FunctionGetUsedSpace {

	public static long execute(int commandId, Session session, int timeoutSec) throws ObsadexException, NetException {
		RequestGetUsedSpace _request = new RequestGetUsedSpace(session.getSessionUID());
		ResponseGetUsedSpace _response = (ResponseGetUsedSpace) HttpClient.getObsadex(session.getServerAddress()).sendRequest(commandId, _request, timeoutSec);
		// Recorded ahead of the check, so the session holds this result even when the call throws.
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0)
			throw new ObsadexExecutionException(_response.getSystemResult());
		
		return _response.getValue();
	}
}
