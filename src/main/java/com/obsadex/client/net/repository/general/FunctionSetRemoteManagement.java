package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestSetRemoteManagement;
import com.obsadex.common.functionality.repository.general.ResponseSetRemoteManagement;

/**
 * Function SetRemoteManagement executor.
 *
 */
public final class FunctionSetRemoteManagement {

    /**
     * Executes the "SetRemoteManagement" function request.
     * @param id Request identifier.
     * @param remoteManagementEnabled Flag if remote management is enabled or not.
     * @param session Session.
     * @param timeout Time out limit for function execution.
     * @throws com.obsadex.common.exception.ObsadexException If the server reports an error.
     * @throws com.obsadex.client.net.http.client.NetException Common network transport exception.
     */
    public static void execute(int id, boolean remoteManagementEnabled, Session session, int timeout) throws ObsadexException, NetException {
        // The same call both enables and disables: the flag is sent as given, along with the
        // session UID.
        RequestSetRemoteManagement _request = new RequestSetRemoteManagement(session.getSessionUID(), remoteManagementEnabled);
        ResponseSetRemoteManagement _response = (ResponseSetRemoteManagement) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);
        // Stored before the check, so the session keeps the outcome of this call whether it
        // succeeded or not.
        session.setLastResult(_response.getSystemResult());
        // Only error type 0 counts as success; anything else throws.
        if (_response.getSystemResult().getErrorType() != 0) {
            throw new ObsadexExecutionException(_response.getSystemResult());
        }
    }

}
