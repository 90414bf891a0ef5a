/*
 * Looks up a single file version by its UID. The response is reduced to a FileVersionSearchResult
 * holding two flags: whether the version was found and whether it was verified.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestFindVersion;
import com.obsadex.common.functionality.repository.general.ResponseFindVersion;

import java.util.UUID;

public final class FunctionFindVersion {
  public static FileVersionSearchResult execute(int id, UUID versionUID, Session session, int timeout) throws ObsadexException, NetException {
    final RequestFindVersion _request = new RequestFindVersion(session.getSessionUID(), versionUID);
    final ResponseFindVersion _response = (ResponseFindVersion)HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);
    session.setLastResult(_response.getSystemResult());
    if (_response.getSystemResult().getErrorType() != 0) throw new ObsadexExecutionException(_response.getSystemResult());
    // When the error type is zero, a missing version is reported through the found flag rather
    // than through an exception.
    return new FileVersionSearchResult(_response.isFound(), _response.isVerified());
  }
}
