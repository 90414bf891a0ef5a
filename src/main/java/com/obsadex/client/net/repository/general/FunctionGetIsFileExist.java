/*
 * Asks the server whether a path exists within a named project on a named host. Host, project and
 * path go in the request along with the session UID, and the server's boolean answer is returned
 * once the error type is zero.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestGetIsFileExist;
import com.obsadex.common.functionality.repository.general.ResponseGetIsFileExist;

public final class FunctionGetIsFileExist {

	public static boolean execute(int commandId, String hostName, String projectName, String path, Session session, int timeoutSec) throws ObsadexException, NetException {
		RequestGetIsFileExist _request = new RequestGetIsFileExist(session.getSessionUID(), hostName, projectName, path);
		
		ResponseGetIsFileExist _response = (ResponseGetIsFileExist) HttpClient.getObsadex(session.getServerAddress()).sendRequest(commandId, _request, timeoutSec);
		// Recorded before the check, so the session holds this call's result whether it succeeds
		// or throws.
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0)
			throw new ObsadexExecutionException(_response.getSystemResult());
		
		return _response.isValue();
	}
}
