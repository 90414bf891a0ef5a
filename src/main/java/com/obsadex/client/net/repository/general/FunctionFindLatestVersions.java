/*
 * Fetches the latest versions of files in a project on a host whose paths start with a prefix,
 * using the same top-directory and files-only filters as the path search. The entries are sorted
 * with FileVersionEntryComparer and wrapped by FileInfo.create. The caller passes an AHost, whose
 * name goes into the request and which is attached to each result.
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
import com.obsadex.common.functionality.repository.general.RequestFindLatestVersions;
import com.obsadex.common.functionality.repository.general.ResponseFindLatestVersions;
import com.obsadex.common.utils.Value;

import java.util.Arrays;

public final class FunctionFindLatestVersions {
  public static IFileInfo[] execute(int id, final AHost host, String projectName, String pathPrefix, boolean topDirectoryOnly, boolean filesOnly, Session session, int timeout) throws ObsadexException, NetException {
    final RequestFindLatestVersions _request = new RequestFindLatestVersions(session.getSessionUID(), host.getHostName(), projectName, pathPrefix, topDirectoryOnly, filesOnly, Value.EMPTY_UUID);
    final ResponseFindLatestVersions _response = (ResponseFindLatestVersions)HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);
    session.setLastResult(_response.getSystemResult());
    if (_response.getSystemResult().getErrorType() != 0) throw new ObsadexExecutionException(_response.getSystemResult());
    // The sort works in place on the array returned by getEntries. That order reaches
    // FileInfo.create only if the next getEntries call returns that same array.
    Arrays.sort(_response.getEntries(), new FileVersionEntryComparer());
    return FileInfo.create(host, projectName, _response.getEntries());
  }
}
