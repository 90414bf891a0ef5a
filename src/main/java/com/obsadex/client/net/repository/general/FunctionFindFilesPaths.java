/*
 * Asks the server for the file paths of a project on a host that start with a prefix. The results
 * can be limited to the top directory or to files only. The path strings are returned as the
 * response delivers them, with no sorting on the client.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestFindFilesPaths;
import com.obsadex.common.functionality.repository.general.ResponseFindFilesPaths;
import com.obsadex.common.utils.Value;

public final class FunctionFindFilesPaths {
  public static String[] execute(int id, String hostName, String projectName, String pathPrefix, boolean topDirectoryOnly, boolean filesOnly, Session session, int timeout) throws ObsadexException, NetException {
    // Value.EMPTY_UUID fills the last request argument, the same position in which the
    // latest-version lookups also pass that constant.
    final RequestFindFilesPaths _request = new RequestFindFilesPaths(session.getSessionUID(), hostName, projectName, pathPrefix, topDirectoryOnly, filesOnly, Value.EMPTY_UUID);
    final ResponseFindFilesPaths _response = (ResponseFindFilesPaths)HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);
    session.setLastResult(_response.getSystemResult());
    if (_response.getSystemResult().getErrorType() != 0) throw new ObsadexExecutionException(_response.getSystemResult());
    return _response.getValue();
  }
}
