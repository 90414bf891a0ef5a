/*
 * Fetches the version changes on one host for a given versions timestamp. Each
 * FileVersionChangeEntry is wrapped in a VersionChange bound to that host, and the changes are
 * returned sorted with VersionChangeComparer.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.AHost;
import com.obsadex.client.net.repository.cache.VersionChange;
import com.obsadex.client.net.repository.cache.VersionChangeComparer;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.FileVersionChangeEntry;
import com.obsadex.common.functionality.repository.general.RequestGetVersionsListChanges;
import com.obsadex.common.functionality.repository.general.ResponseGetVersionsListChanges;

import java.util.Arrays;

public final class FunctionGetVersionsListChanges {

	public static VersionChange[] execute(int commandId, AHost host, long versionsTimestampUTC, Session session, int timeoutSec) throws ObsadexException, NetException {
		// The host's name and the given versions timestamp are sent with the session UID.
		RequestGetVersionsListChanges _request = new RequestGetVersionsListChanges(session.getSessionUID(), host.getHostName(), versionsTimestampUTC);
		ResponseGetVersionsListChanges _response = (ResponseGetVersionsListChanges) HttpClient.getObsadex(session.getServerAddress()).sendRequest(commandId, _request, timeoutSec);
		// Stored before the error check, so the session keeps this call's result even if it
		// throws.
		session.setLastResult(_response.getSystemResult());
		if (_response.getSystemResult().getErrorType() != 0)
			throw new ObsadexExecutionException(_response.getSystemResult());
		
		FileVersionChangeEntry[] _entries = _response.getEntries();
		// The output array matches the entries one to one, so zero entries give an empty array.
		VersionChange[] _versions = new VersionChange[_entries.length];
		for (int i = 0; i < _entries.length; i++)
			_versions[i] = new VersionChange(_entries[i], host);
		// Sorting runs on the wrapped VersionChange objects, not the raw entries, so the comparer
		// works on these client types.
		Arrays.sort(_versions, new VersionChangeComparer());
		
		return _versions;
	}
}
