/*
 * Asks the server to duplicate the latest version of the file at the given path. The request
 * carries the supplied creation and modification dates, attributes, metadata and task UID along
 * with the session UID. Nothing is returned, so success shows only as the absence of an exception.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestDuplicateLatestVersion;
import com.obsadex.common.functionality.repository.general.ResponseDuplicateLatestVersion;

import java.util.UUID;

public final class FunctionDuplicateLatestVersion {
  public static void execute(int id, String path, long creationDate, long modificationDate, int attributes, String metadata, UUID taskUID, Session session, int timeout) throws ObsadexException, NetException {
    final RequestDuplicateLatestVersion _request = new RequestDuplicateLatestVersion(session.getSessionUID(), path, creationDate, modificationDate, attributes, metadata, taskUID);
    final ResponseDuplicateLatestVersion _response = (ResponseDuplicateLatestVersion)HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);
    session.setLastResult(_response.getSystemResult());
    // A zero error type means success. Any other value raises ObsadexExecutionException carrying
    // the same system result already stored on the session.
    if (_response.getSystemResult().getErrorType() != 0) throw new ObsadexExecutionException(_response.getSystemResult());
  }
}
