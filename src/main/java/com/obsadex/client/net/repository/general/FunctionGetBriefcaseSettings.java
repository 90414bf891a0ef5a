/*
 * Reads the briefcase configuration of the session's account and returns it as BriefcaseSettings.
 * It returns null when the server reports the briefcase as disabled. Callers must handle that
 * null, since no exception marks the disabled case.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Converter;
import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.BriefcaseSettings;
import com.obsadex.client.net.repository.VirtualHost;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestGetBriefcaseSettings;
import com.obsadex.common.functionality.repository.general.ResponseGetBriefcaseSettings;

public final class FunctionGetBriefcaseSettings {
  public static BriefcaseSettings execute(int id, Session session, int timeout) throws ObsadexException, NetException {
    final RequestGetBriefcaseSettings _request = new RequestGetBriefcaseSettings(session.getSessionUID());
    final ResponseGetBriefcaseSettings _response = (ResponseGetBriefcaseSettings)HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);
    session.setLastResult(_response.getSystemResult());
    if (_response.getSystemResult().getErrorType() != 0) throw new ObsadexExecutionException(_response.getSystemResult());
    // When the briefcase is enabled, the host name becomes a new VirtualHost, the project name is
    // passed through, and the encryption method is mapped by Converter.getEncryptionMethod. None
    // of these fields are read when it is disabled.
    return _response.isBriefcaseEnabled() ? new BriefcaseSettings(new VirtualHost(_response.getBriefcaseHostName()), _response.getBriefcaseProjectName(), Converter.getEncryptionMethod(_response.getBriefcaseEncryptionMethod())) : null;
  }
}
