/*
 * Requests the two settings timestamps of the named host and returns them in a
 * HostSettingsTimestamps object. The user timestamp comes first and the admin timestamp second,
 * both in UTC according to the response getters.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.HostSettingsTimestamps;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestGetHostSettingsTimestamps;
import com.obsadex.common.functionality.repository.general.ResponseGetHostSettingsTimestamps;

public final class FunctionGetHostSettingsTimestamps {
  public static HostSettingsTimestamps execute(int id, String hostName, Session session, int timeout) throws ObsadexException, NetException {
    final RequestGetHostSettingsTimestamps _request = new RequestGetHostSettingsTimestamps(session.getSessionUID(), hostName);
    final ResponseGetHostSettingsTimestamps _response = (ResponseGetHostSettingsTimestamps)HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);
    // As in every call of this kind, the result is stored on the session before the error type is
    // checked. A failed request therefore still leaves its system result there.
    session.setLastResult(_response.getSystemResult());
    if (_response.getSystemResult().getErrorType() != 0) throw new ObsadexExecutionException(_response.getSystemResult());
    return new HostSettingsTimestamps(_response.getUserTimestampUTC(), _response.getAdminTimestampUTC());
  }
}
