/*
 * Requests product key information for the session and wraps the single expiring flag from the
 * response in a new ProductKeyInfo.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.ProductKeyInfo;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestGetProductKeyInfo;
import com.obsadex.common.functionality.repository.general.ResponseGetProductKeyInfo;

public final class FunctionGetProductKeyInfo {
	
	public static ProductKeyInfo execute(int commandId, Session session, int timeoutSec) throws ObsadexException, NetException {
		RequestGetProductKeyInfo _request = new RequestGetProductKeyInfo(session.getSessionUID());
		ResponseGetProductKeyInfo _response = (ResponseGetProductKeyInfo) HttpClient.getObsadex(session.getServerAddress()).sendRequest(commandId, _request, timeoutSec);
		session.setLastResult(_response.getSystemResult());
		// A non-zero error type throws before any ProductKeyInfo is built, carrying the system
		// result that was already saved on the session.
		if (_response.getSystemResult().getErrorType() != 0)
			throw new ObsadexExecutionException(_response.getSystemResult());		
		// Only the expiring flag is taken from the response.
		return new ProductKeyInfo(_response.isProductKeyExpiring());
	}
}
