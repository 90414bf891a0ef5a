/*
 * Asks the server to rename a virtual host from hostName to newName, following the same steps as
 * FunctionRenameHost with its own request and response types.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestRenameVirtualHost;
import com.obsadex.common.functionality.repository.general.ResponseRenameVirtualHost;

public final class FunctionRenameVirtualHost {

	public static void execute(int commandId, String hostName, String newName, Session session, int timeoutSec) throws ObsadexException, NetException {
		RequestRenameVirtualHost _request = new RequestRenameVirtualHost(session.getSessionUID(), hostName, newName);
		ResponseRenameVirtualHost _response = (ResponseRenameVirtualHost) HttpClient.getObsadex(session.getServerAddress()).sendRequest(commandId, _request, timeoutSec);
		// Stored first, so the session reflects this call whether it ends normally or throws.
		session.setLastResult(_response.getSystemResult());
		// A non-zero error type is the only failure signal, since the method returns nothing.
		if (_response.getSystemResult().getErrorType() != 0)
			throw new ObsadexExecutionException(_response.getSystemResult());
	}
	
}
