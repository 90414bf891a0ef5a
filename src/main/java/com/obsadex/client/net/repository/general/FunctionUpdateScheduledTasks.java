package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestUpdateScheduledTasks;
import com.obsadex.common.functionality.repository.general.ResponseUpdateScheduledTasks;

/**
 * Function UpdateScheduledTasks executor.
 *
 */
public final class FunctionUpdateScheduledTasks {

    /**
     * Executes the "UpdateScheduledTasks" function request.
     * @param id Request identifier.
     * @param hostName Host name.
     * @param value Scheduled tasks value.
     * @param session Session.
     * @param timeout Time out limit for function execution.
     * @throws com.obsadex.common.exception.ObsadexException If the server reports an error.
     * @throws com.obsadex.client.net.http.client.NetException Common network transport exception.
     */
    public static void execute(int id, String hostName, String value, Session session, int timeout) throws ObsadexException, NetException {
        // hostName and value are sent as given; neither is checked or trimmed on the client.
        RequestUpdateScheduledTasks _request = new RequestUpdateScheduledTasks(session.getSessionUID(), hostName, value);
        ResponseUpdateScheduledTasks _response = (ResponseUpdateScheduledTasks) HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, _request, timeout);
        // Set before throwing so the session always reflects this request's result.
        session.setLastResult(_response.getSystemResult());
        // A non-zero error type is reported by the server and rethrown as ObsadexExecutionException.
        if (_response.getSystemResult().getErrorType() != 0) {
            throw new ObsadexExecutionException(_response.getSystemResult());
        }
    }

}
