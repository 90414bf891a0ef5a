/*
 * Requests the settings of the named host and returns them as a two-element string array. The
 * array is positional: index 0 holds the response value and index 1 the remote command, so callers
 * must read them by index.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestGetHostSettings;
import com.obsadex.common.functionality.repository.general.ResponseGetHostSettings;

public final class FunctionGetHostSettings {
  public static String[] execute(int id, String hostName, Session session, int timeout) throws ObsadexException, NetException {
    final RequestGetHostSettings _request = new RequestGetHostSettings(session.getSessionUID(), hostName);
    final ResponseGetHostSettings _response = (ResponseGetHostSettings)HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);
    session.setLastResult(_response.getSystemResult());
    if (_response.getSystemResult().getErrorType() != 0) throw new ObsadexExecutionException(_response.getSystemResult());
    // Neither string is checked before it is placed in the array.
    return new String[] {_response.getValue(), _response.getRemoteCommand()};
  }
}
