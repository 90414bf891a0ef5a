/*
 * Fetches the timelines of one project on one host, returning the server's array of long values
 * unchanged after the error check.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestGetTimelinesList;
import com.obsadex.common.functionality.repository.general.ResponseGetTimelinesList;

public final class FunctionGetTimelinesList {

	public static long[] execute(int commandId, String host, String project, Session session, int timeoutSec) throws ObsadexException, NetException {
		// Host and project are sent as names next to the session UID.
		RequestGetTimelinesList _request = new RequestGetTimelinesList(session.getSessionUID(), host, project);
		
		ResponseGetTimelinesList _response = (ResponseGetTimelinesList) HttpClient.getObsadex(session.getServerAddress()).sendRequest(commandId, _request, timeoutSec);
		// Recorded before the check, so the session's last result is this call's even on failure.
		session.setLastResult(_response.getSystemResult());
		
		if (_response.getSystemResult().getErrorType() != 0)
			throw new ObsadexExecutionException(_response.getSystemResult());
		
		// The array is returned exactly as the response holds it; no default or copy is made here.
		return _response.getValue();
	}
}
