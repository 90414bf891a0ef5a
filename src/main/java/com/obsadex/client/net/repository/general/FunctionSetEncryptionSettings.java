package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestSetEncryptionSettings;
import com.obsadex.common.functionality.repository.general.ResponseSetEncryptionSettings;

/**
 * Function SetEncryptionSettings executor.
 *
 */
public final class FunctionSetEncryptionSettings {

    /**
     * Executes the "SetEncryptionSettings" function request.
     * @param id Request identifier.
     * @param defaultEncryptionKeyChecksum Default encryption key checksum code.
     * @param customEncryptionKeyChecksum Custom encryption key checksum code.
     * @param sharedEncryptionKeyChecksum Shared encryption key checksum code.
     * @param session Session.
     * @param timeout Time out limit for function execution.
     * @throws com.obsadex.common.exception.ObsadexException If the server reports an error.
     * @throws com.obsadex.client.net.http.client.NetException Common network transport exception.
     */
    public static void execute(int id, String defaultEncryptionKeyChecksum, String customEncryptionKeyChecksum, String sharedEncryptionKeyChecksum, Session session, int timeout) throws ObsadexException, NetException {
        // The session UID comes from the given session; the three checksums are forwarded as
        // given, with no check on the client.
        RequestSetEncryptionSettings _request = new RequestSetEncryptionSettings(session.getSessionUID(), defaultEncryptionKeyChecksum, customEncryptionKeyChecksum, sharedEncryptionKeyChecksum);
        ResponseSetEncryptionSettings _response = (ResponseSetEncryptionSettings) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);
        // The result is stored before the error check, so the session holds it even when the call
        // then throws.
        session.setLastResult(_response.getSystemResult());
        // Error type 0 means success; any other value ends in ObsadexExecutionException carrying the
        // same result.
        if (_response.getSystemResult().getErrorType() != 0) {
            throw new ObsadexExecutionException(_response.getSystemResult());
        }
    }

}
