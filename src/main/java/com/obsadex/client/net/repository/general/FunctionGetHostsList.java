/*
 * Fetches the host list for the session from the server and turns each returned HostEntry into a
 * HostInfo. The request, the recorded system result and the error check follow the same steps as
 * the other request functions here; only the mapping of the result differs.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.HostEntry;
import com.obsadex.common.functionality.repository.general.RequestGetHostsList;
import com.obsadex.common.functionality.repository.general.ResponseGetHostsList;

public final class FunctionGetHostsList {

	public static HostInfo[] execute(int commandId, Session session, int timeoutSec) throws ObsadexException, NetException {
		RequestGetHostsList _request = new RequestGetHostsList(session.getSessionUID());
		ResponseGetHostsList _response = (ResponseGetHostsList) HttpClient.getObsadex(session.getServerAddress()).sendRequest(commandId, _request, timeoutSec);
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0)
			throw new ObsadexExecutionException(_response.getSystemResult());
		
		HostEntry[] _entries = _response.getEntries();
		
		// The output array has the same length and order as the entries, so an empty entry list
		// yields an empty array.
		HostInfo[] _hosts = new HostInfo[_entries.length];
		for (int i = 0; i < _entries.length; i++)
			_hosts[i] = new HostInfo(_entries[i]);
		
		return _hosts;
	}
}
