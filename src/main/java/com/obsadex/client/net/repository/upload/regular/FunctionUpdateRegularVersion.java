/*
 * Sends one update request for a regular version, carrying the session UID, new size, checksum and
 * the data block, version and task UIDs. It then stores the server's result on the session and
 * throws if that result reports an error.
 */
package com.obsadex.client.net.repository.upload.regular;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.upload.regular.RequestUpdateRegularVersion;
import com.obsadex.common.functionality.repository.upload.regular.ResponseUpdateRegularVersion;

import java.util.UUID;

public final class FunctionUpdateRegularVersion
{
	public static void execute(int id, long size, String checksum, UUID dataBlockUID, UUID versionUID, UUID taskUID, Session session, int timeout) throws ObsadexException, NetException
	{
		RequestUpdateRegularVersion _request = new RequestUpdateRegularVersion(session.getSessionUID(), size, checksum, dataBlockUID, versionUID, taskUID);
		ResponseUpdateRegularVersion _response = (ResponseUpdateRegularVersion) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);

		// This is stored before the error check, so the session keeps the result even when the
		// call throws.
		session.setLastResult(_response.getSystemResult());
		
		if (_response.getSystemResult().getErrorType() != 0)
		{
			throw new ObsadexExecutionException(_response.getSystemResult());
		}
	}
}
