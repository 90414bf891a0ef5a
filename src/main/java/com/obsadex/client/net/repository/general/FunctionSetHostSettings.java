package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestSetHostSettings;
import com.obsadex.common.functionality.repository.general.ResponseSetHostSettings;

/**
 * Function SetHostSettings executor.
 *
 */
public final class FunctionSetHostSettings {

    /**
     * Executes the "SetHostSettings" function request.
     * @param id Request identifier.
     * @param hostName Host name.
     * @param settings Host settings.
     * @param session Session.
     * @param timeout Time out limit for function execution.
     * @throws com.obsadex.common.exception.ObsadexException If the server reports an error.
     * @throws com.obsadex.client.net.http.client.NetException Common network transport exception.
     */
    public static void execute(int id, String hostName, String settings, Session session, int timeout) throws ObsadexException, NetException {
        // hostName and settings go to the server unchanged; the issuing session is identified only
        // by its UID.
        RequestSetHostSettings _request = new RequestSetHostSettings(session.getSessionUID(), hostName, settings);
        ResponseSetHostSettings _response = (ResponseSetHostSettings) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);
        // Recorded first so a caller can still read the server's result from the session after a
        // failure.
        session.setLastResult(_response.getSystemResult());
        // Any non-zero error type is a failure and is rethrown as ObsadexExecutionException.
        if (_response.getSystemResult().getErrorType() != 0) {
            throw new ObsadexExecutionException(_response.getSystemResult());
        }
    }

}
