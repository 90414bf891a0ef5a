/*
 * Fetches the latest version of a single file, identified by host, project and path. The returned
 * entry is wrapped in a VersionInfo together with the host object and the project name. The AHost
 * supplies the host name for the request and is also kept on the result.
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
import com.obsadex.common.functionality.repository.general.RequestGetFileLatestVersion;
import com.obsadex.common.functionality.repository.general.ResponseGetFileLatestVersion;
import com.obsadex.common.utils.Value;

public final class FunctionGetFileLatestVersion {
  public static IVersionInfo execute(int id, final AHost host, String projectName, String path, Session session, int timeout) throws ObsadexException, NetException {
    // Value.EMPTY_UUID is sent as the last request argument, in the same position as in the
    // find-latest-versions request.
    final RequestGetFileLatestVersion _request = new RequestGetFileLatestVersion(session.getSessionUID(), host.getHostName(), projectName, path, Value.EMPTY_UUID);
    final ResponseGetFileLatestVersion _response = (ResponseGetFileLatestVersion)HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);
    session.setLastResult(_response.getSystemResult());
    if (_response.getSystemResult().getErrorType() != 0) throw new ObsadexExecutionException(_response.getSystemResult());
    return new VersionInfo(_response.getValue(), host, projectName);
  }
}
