/*
 * Fetches the details of one version by UUID and wraps the response entry in a VersionInfo,
 * returned through the IVersionInfo interface.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.IVersionInfo;
import com.obsadex.client.net.repository.VersionInfo;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestGetVersionInfo;
import com.obsadex.common.functionality.repository.general.ResponseGetVersionInfo;

import java.util.UUID;

public final class FunctionGetVersionInfo {

	public static IVersionInfo execute(int commandId, UUID versionUID, Session session, int timeoutSec) throws ObsadexException, NetException {
		RequestGetVersionInfo _request = new RequestGetVersionInfo(session.getSessionUID(), versionUID);
		ResponseGetVersionInfo _response = (ResponseGetVersionInfo) HttpClient.getObsadex(session.getServerAddress()).sendRequest(commandId, _request, timeoutSec);
		// Saved first, so the session's last result matches this call even when it throws.
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0)
			throw new ObsadexExecutionException(_response.getSystemResult());
		// Only the entry comes from the response; the other two constructor arguments are passed
		// as null.
		return new VersionInfo(_response.getEntry(), null, null);
	}
}
