/*
 * Asks the server to rename a host from hostName to newName; nothing is returned, so success is
 * signalled only by the absence of an exception.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestRenameHost;
import com.obsadex.common.functionality.repository.general.ResponseRenameHost;

public final class FunctionRenameHost {

	public static void execute(int commandId, String hostName, String newName, Session session, int timeoutSec) throws ObsadexException, NetException {
		// Old and new names are sent together with the session UID.
		RequestRenameHost _request = new RequestRenameHost(session.getSessionUID(), hostName, newName);
		ResponseRenameHost _response = (ResponseRenameHost) HttpClient.getObsadex(session.getServerAddress()).sendRequest(commandId, _request, timeoutSec);
		// The result is stored on the session before the check, so it is kept there after either
		// outcome.
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0)
			throw new ObsadexExecutionException(_response.getSystemResult());
	}
}
