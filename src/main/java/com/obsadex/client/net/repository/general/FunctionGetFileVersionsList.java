/*
 * Fetches every stored version of one file, identified by host, project and path. The versions are
 * sorted with FileVersionEntryComparer and each entry is wrapped in a VersionInfo bound to the
 * host and project. Unlike the latest-version lookups, this request carries no extra UUID
 * argument.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.AHost;
import com.obsadex.client.net.repository.IVersionInfo;
import com.obsadex.client.net.repository.VersionInfo;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.FileVersionEntry;
import com.obsadex.common.functionality.repository.general.RequestGetFileVersionsList;
import com.obsadex.common.functionality.repository.general.ResponseGetFileVersionsList;

import java.util.Arrays;

public final class FunctionGetFileVersionsList {
  public static IVersionInfo[] execute(int id, final AHost host, String projectName, String path, Session session, int timeout) throws ObsadexException, NetException {
    final RequestGetFileVersionsList _request = new RequestGetFileVersionsList(session.getSessionUID(), host.getHostName(), projectName, path);
    final ResponseGetFileVersionsList _response = (ResponseGetFileVersionsList)HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);
    session.setLastResult(_response.getSystemResult());
    if (_response.getSystemResult().getErrorType() != 0) throw new ObsadexExecutionException(_response.getSystemResult());

    final FileVersionEntry[] _entries = _response.getEntries();
    // The raw entries are sorted in place before wrapping, so the output array follows the
    // comparer's order index for index. Arrays.sort on objects is stable, so equal entries keep
    // the server's order.
    Arrays.sort(_entries, new FileVersionEntryComparer());
    final int _sizeE = _entries.length;
    // An empty response yields an empty array.
    final IVersionInfo[] _versions = new IVersionInfo[_sizeE];
    for (int i = 0; i < _sizeE; i++) {
      _versions[i] = new VersionInfo(_entries[i], host, projectName);
    }
    return _versions;
  }
}
