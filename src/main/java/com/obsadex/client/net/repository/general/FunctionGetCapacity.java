/*
 * Requests the account's capacity using the session UID and returns the single long value from the
 * response. A nonzero error type raises ObsadexExecutionException after the result has been stored
 * on the session.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestGetCapacity;
import com.obsadex.common.functionality.repository.general.ResponseGetCapacity;

public final class FunctionGetCapacity {
  public static long execute(int id, Session session, int timeout) throws ObsadexException, NetException {
    final RequestGetCapacity _request = new RequestGetCapacity(session.getSessionUID());
    final ResponseGetCapacity _response = (ResponseGetCapacity)HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);
    session.setLastResult(_response.getSystemResult());
    if (_response.getSystemResult().getErrorType() != 0) throw new ObsadexExecutionException(_response.getSystemResult());
    // The number is returned exactly as delivered, with no conversion on the client.
    return _response.getValue();
  }
}
