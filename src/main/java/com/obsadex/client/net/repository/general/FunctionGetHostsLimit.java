/*
 * Asks the server for the hosts limit. It builds a request from the session UID and sends it to
 * the session's server address with the given command id and timeout. It then records the system
 * result on the session and checks the error type.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestGetHostsLimit;
import com.obsadex.common.functionality.repository.general.ResponseGetHostsLimit;

public final class FunctionGetHostsLimit {

	/**
	 * Returns the hosts limit exactly as the server reports it. A non-zero error type throws
	 * ObsadexExecutionException instead.
	 */
	public static int execute(int commandId, Session session, int timeoutSec) throws ObsadexException, NetException {
		RequestGetHostsLimit _request = new RequestGetHostsLimit(session.getSessionUID());
		 ResponseGetHostsLimit _response = (ResponseGetHostsLimit) HttpClient.getObsadex(session.getServerAddress()).sendRequest(commandId, _request, timeoutSec);
		// The system result is stored on the session before the error check, so it is kept even
		// when the call goes on to throw.
		session.setLastResult(_response.getSystemResult());
		// The reply was cast to ResponseGetHostsLimit above; a reply of another type would throw
		// ClassCastException before this point.
		if (_response.getSystemResult().getErrorType() != 0)
			throw new ObsadexExecutionException(_response.getSystemResult());
		return _response.getValue();
	}
}
