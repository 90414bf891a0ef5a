package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestSetVersionsLimit;
import com.obsadex.common.functionality.repository.general.ResponseSetVersionsLimit;

/**
 * Function SetVersionsLimit executor.
 *
 */
public final class FunctionSetVersionsLimit {

    /**
     * Executes the "SetVersionsLimit" function request.
     * @param id Request identifier.
     * @param versionsLimit Versions limit.
     * @param session Session.
     * @param timeout Time out limit for function execution.
     * @throws com.obsadex.common.exception.ObsadexException If the server reports an error.
     * @throws com.obsadex.client.net.http.client.NetException Common network transport exception.
     */
    public static void execute(int id, int versionsLimit, Session session, int timeout) throws ObsadexException, NetException {
        // versionsLimit is passed without a range check; zero or negative values reach the server,
        // and its result decides.
        RequestSetVersionsLimit _request = new RequestSetVersionsLimit(session.getSessionUID(), versionsLimit);
        ResponseSetVersionsLimit _response = (ResponseSetVersionsLimit) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);
        // Kept on the session before the check so the details of a failure stay readable there.
        session.setLastResult(_response.getSystemResult());
        // Error type 0 is success; any other value throws.
        if (_response.getSystemResult().getErrorType() != 0) {
            throw new ObsadexExecutionException(_response.getSystemResult());
        }
    }

}
