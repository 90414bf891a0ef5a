package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestSetSessionProperties;
import com.obsadex.common.functionality.repository.general.ResponseSetSessionProperties;

/**
 * Function SetSessionProperties executor.
 *
 */
public final class FunctionSetSessionProperties {

    /**
     * Executes the "SetSessionProperties" function request.
     * @param id Request identifier.
     * @param hostName Host name.
     * @param session Session.
     * @param timeout Time out limit for function execution.
     * @throws com.obsadex.common.exception.ObsadexException If the server reports an error.
     * @throws com.obsadex.client.net.http.client.NetException Common network transport exception.
     */
    public static void execute(int id, String hostName, Session session, int timeout) throws ObsadexException, NetException {
        // Only the host name is sent; it is bound to the session through the session UID.
        RequestSetSessionProperties _request = new RequestSetSessionProperties(session.getSessionUID(), hostName);
        ResponseSetSessionProperties _response = (ResponseSetSessionProperties) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);
        // The last result is overwritten on every call, success or failure, before any exception
        // is raised.
        session.setLastResult(_response.getSystemResult());
        // A non-zero error type turns the server's result into an ObsadexExecutionException.
        if (_response.getSystemResult().getErrorType() != 0) {
            throw new ObsadexExecutionException(_response.getSystemResult());
        }
    }

}
