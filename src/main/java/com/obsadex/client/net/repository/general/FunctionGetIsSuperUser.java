/*
 * Sends a super-user query carrying only the session UID and returns the server's boolean answer.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestGetIsSuperUser;
import com.obsadex.common.functionality.repository.general.ResponseGetIsSuperUser;

public final class FunctionGetIsSuperUser {

	public static boolean execute(int commandId, Session session, int timeoutSec) throws ObsadexException, NetException {
		RequestGetIsSuperUser _request = new RequestGetIsSuperUser(session.getSessionUID());
		ResponseGetIsSuperUser _response = (ResponseGetIsSuperUser) HttpClient.getObsadex(session.getServerAddress()).sendRequest(commandId, _request, timeoutSec);
		// Stored before the check so a failing call still leaves its result on the session.
		session.setLastResult(_response.getSystemResult());
		// Any non-zero error type throws ObsadexExecutionException with the system result, so
		// false is returned only as a real answer, never as a failure signal.
		if (_response.getSystemResult().getErrorType() != 0)
			throw new ObsadexExecutionException(_response.getSystemResult());
		return _response.isValue();
	}
	
}
