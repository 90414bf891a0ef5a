/*
 * Requests the latest file versions of a project on a host at a given timeline. The returned
 * entries are ordered with FileVersionEntryComparer and then wrapped through FileInfo.create
 * together with the host and project name.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.AHost;
import com.obsadex.client.net.repository.FileInfo;
import com.obsadex.client.net.repository.IFileInfo;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestGetLatestVersionsList;
import com.obsadex.common.functionality.repository.general.ResponseGetLatestVersionsList;

import java.util.Arrays;

public final class FunctionGetLatestVersionsList {

	public static IFileInfo[] execute(int commandId, AHost host, String projectName, long timeline, Session session, int timeoutSec) throws ObsadexException, NetException {
		// Only the host's name goes into the request; the AHost object itself is kept for
		// FileInfo.create.
		RequestGetLatestVersionsList _request = new RequestGetLatestVersionsList(session.getSessionUID(), host.getHostName(), projectName, timeline);
		ResponseGetLatestVersionsList _response = (ResponseGetLatestVersionsList) HttpClient.getObsadex(session.getServerAddress()).sendRequest(commandId, _request, timeoutSec);
		// Saved on the session before the error check, so a failed call still updates the last
		// result.
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0)
			throw new ObsadexExecutionException(_response.getSystemResult());

		// Sorting happens after the error check, so a failed call never reaches the comparator or
		// FileInfo.create.
		Arrays.sort(_response.getEntries(), new FileVersionEntryComparer());
		return FileInfo.create(host, projectName, _response.getEntries());		
	}
}
