/*
 * Asks the server for its current time and returns the raw long from the response. Callers
 * therefore get the server's clock, not the local one.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestGetCurrentTime;
import com.obsadex.common.functionality.repository.general.ResponseGetCurrentTime;

public final class FunctionGetCurrentTime {
  public static long execute(int id, Session session, int timeout) throws ObsadexException, NetException {
    final RequestGetCurrentTime _request = new RequestGetCurrentTime(session.getSessionUID());
    final ResponseGetCurrentTime _response = (ResponseGetCurrentTime)HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);
    session.setLastResult(_response.getSystemResult());
    if (_response.getSystemResult().getErrorType() != 0) throw new ObsadexExecutionException(_response.getSystemResult());
    // The value is not adjusted for the time the request took to come back.
    return _response.getValue();
  }
}
