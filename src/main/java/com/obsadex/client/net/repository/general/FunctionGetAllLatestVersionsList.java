/*
 * Fetches the extended latest-version entries for every file on a host and wraps each one in a
 * VersionInfoExt tied to that host. The wrapped objects are returned sorted by
 * VersionInfoExtComparer. Sorting is done on the wrappers rather than on the raw entries, so the
 * comparer works on the VersionInfoExt view.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.AHost;
import com.obsadex.client.net.repository.cache.VersionInfoExt;
import com.obsadex.client.net.repository.cache.VersionInfoExtComparer;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.FileVersionEntryExt;
import com.obsadex.common.functionality.repository.general.RequestGetAllLatestVersionsList;
import com.obsadex.common.functionality.repository.general.ResponseGetAllLatestVersionsList;

import java.util.Arrays;

public final class FunctionGetAllLatestVersionsList {
  public static VersionInfoExt[] execute(int id, final AHost host, Session session, int timeout) throws ObsadexException, NetException {
    final RequestGetAllLatestVersionsList _request = new RequestGetAllLatestVersionsList(session.getSessionUID(), host.getHostName());
    final ResponseGetAllLatestVersionsList _response = (ResponseGetAllLatestVersionsList)HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);
    session.setLastResult(_response.getSystemResult());
    if (_response.getSystemResult().getErrorType() != 0) throw new ObsadexExecutionException(_response.getSystemResult());
    
    // An empty entries array yields an empty result. A null array would fail with a
    // NullPointerException when its length is read.
    final FileVersionEntryExt[] _entries = _response.getEntries();
    final int _sizeE = _entries.length;
    final VersionInfoExt[] _versions = new VersionInfoExt[_sizeE];
    for (int i = 0; i < _sizeE; i++) {
      _versions[i] = new VersionInfoExt(_entries[i], host);
    }
    // Arrays.sort on objects is stable, so entries the comparer treats as equal keep the order the
    // server sent them in.
    Arrays.sort(_versions, new VersionInfoExtComparer());
    return _versions;
  }
}
