/*
 * Asks the server for the project names on one host and returns the array from the response as it
 * stands, with no sorting or copying here.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestGetProjectsList;
import com.obsadex.common.functionality.repository.general.ResponseGetProjectsList;

public final class FunctionGetProjectsList {

	public static String[] execute(int commandId, String host, Session session, int timeoutSec) throws ObsadexException, NetException {
		// The host is passed as a plain name string together with the session UID.
		RequestGetProjectsList _request = new RequestGetProjectsList(session.getSessionUID(), host);
		
		ResponseGetProjectsList _response = (ResponseGetProjectsList) HttpClient.getObsadex(session.getServerAddress()).sendRequest(commandId, _request, timeoutSec);
		// Saved before the error check, so failed calls also leave their result on the session.
		session.setLastResult(_response.getSystemResult());
		
		if (_response.getSystemResult().getErrorType() != 0)
			throw new ObsadexExecutionException(_response.getSystemResult());
		
		return _response.getValue();
	}
}
