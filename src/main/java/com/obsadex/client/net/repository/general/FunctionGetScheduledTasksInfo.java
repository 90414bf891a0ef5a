/*
 * Requests scheduled tasks information for a named host and returns only the UTC creation date
 * from the response, as a long.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestGetScheduledTasksInfo;
import com.obsadex.common.functionality.repository.general.ResponseGetScheduledTasksInfo;

public final class FunctionGetScheduledTasksInfo {
	
	public static long execute(int commandId, String hostName, Session session, int timeoutSec) throws ObsadexException, NetException {
		RequestGetScheduledTasksInfo _request = new RequestGetScheduledTasksInfo(session.getSessionUID(), hostName);
		ResponseGetScheduledTasksInfo _response = (ResponseGetScheduledTasksInfo) HttpClient.getObsadex(session.getServerAddress()).sendRequest(commandId, _request, timeoutSec);
		// The result is recorded first, so the session keeps it even when the next check throws.
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0)
			throw new ObsadexExecutionException(_response.getSystemResult());
		
		// The returned long is the response's UTC creation date, passed on without conversion.
		return _response.getCreationDateUTC();
	}

}
