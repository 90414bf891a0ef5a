/*
 * Asks the server to delete the virtual host with the given name. The session UID goes into the
 * request, and the session's server address picks the HTTP client that sends it.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestDeleteVirtualHost;
import com.obsadex.common.functionality.repository.general.ResponseDeleteVirtualHost;

public final class FunctionDeleteVirtualHost {
  public static void execute(int id, String hostName, Session session, int timeout) throws ObsadexException, NetException {
    final RequestDeleteVirtualHost _request = new RequestDeleteVirtualHost(session.getSessionUID(), hostName);
    final ResponseDeleteVirtualHost _response = (ResponseDeleteVirtualHost)HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);
    // The last result is stored before the error check. This way the session holds the server's
    // result on failure as well as on success, even when the exception below propagates.
    session.setLastResult(_response.getSystemResult());
    if (_response.getSystemResult().getErrorType() != 0) throw new ObsadexExecutionException(_response.getSystemResult());
  }
}
