/*
 * Requests the file versions of a project on a host at a given timeline. The returned entries are
 * sorted with FileVersionEntryComparer and turned into IFileInfo objects through FileInfo.create
 * with the host and project name. The steps match FunctionGetLatestVersionsList, differing only in
 * the request and response types.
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
import com.obsadex.common.functionality.repository.general.RequestGetVersionsList;
import com.obsadex.common.functionality.repository.general.ResponseGetVersionsList;

import java.util.Arrays;

public final class FunctionGetVersionsList {

	public static IFileInfo[] execute(int commandId, AHost host, String projectName, long timeline, Session session, int timeoutSec) throws ObsadexException, NetException {
		// The request takes the host's name; the host object itself is handed to FileInfo.create.
		RequestGetVersionsList _request = new RequestGetVersionsList(session.getSessionUID(), host.getHostName(), projectName, timeline);
		ResponseGetVersionsList _response = (ResponseGetVersionsList) HttpClient.getObsadex(session.getServerAddress()).sendRequest(commandId, _request, timeoutSec);
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0)
			throw new ObsadexExecutionException(_response.getSystemResult());

		// Reached only on a zero error type; entries are ordered by FileVersionEntryComparer
		// before FileInfo.create sees them.
		Arrays.sort(_response.getEntries(), new FileVersionEntryComparer());
		return FileInfo.create(host, projectName, _response.getEntries());		
	}
}
