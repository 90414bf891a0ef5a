/*
 * Fetches the encryption settings for the session's account and turns the response into a
 * CurrentEncryptionSettings object built from a key type and the encryption key checksum. The
 * checksum is passed through unchanged in both non-null branches. Only the key type depends on
 * whether the settings are the default ones.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.cryptography.CurrentEncryptionSettings;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestGetEncryptionSettings;
import com.obsadex.common.functionality.repository.general.ResponseGetEncryptionSettings;

public final class FunctionGetEncryptionSettings {
  public static CurrentEncryptionSettings execute(int id, Session session, int timeout) throws ObsadexException, NetException {
    final RequestGetEncryptionSettings _request = new RequestGetEncryptionSettings(session.getSessionUID());
    final ResponseGetEncryptionSettings _response = (ResponseGetEncryptionSettings)HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);
    session.setLastResult(_response.getSystemResult());
    // This check runs before the defined flag is read, so a server error is never mistaken for
    // undefined settings and returned as null.
    if (_response.getSystemResult().getErrorType() != 0) throw new ObsadexExecutionException(_response.getSystemResult());
    // key type 0 for default settings, 1 otherwise; null when nothing is defined
    return _response.isDefined() ? (_response.isDefaultSettings() ? new CurrentEncryptionSettings(0, _response.getEncryptionKeyChecksum()) : new CurrentEncryptionSettings(1, _response.getEncryptionKeyChecksum())) : null;
  }
}
