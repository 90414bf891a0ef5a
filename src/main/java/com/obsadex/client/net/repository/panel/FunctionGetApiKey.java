package com.obsadex.client.net.repository.panel;

import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.functionality.repository.panel.AObsadexResponse;
import com.obsadex.common.functionality.repository.panel.apikey.RequestGetApiKey;
import com.obsadex.common.functionality.repository.panel.apikey.ResponseGetApiKey;

/**
 * Function GetApiKey executor.
 *
 */
public final class FunctionGetApiKey {

    /**
     * Executes the "GetApiKey" function request.
     * @param id Request identifier.
     * @param serverAddress Server address.
     * @param login Panel user login.
     * @param password Panel user password.
     * @param timeout Time out limit for function execution.
     * @throws com.obsadex.client.net.http.client.NetException Common network transport exception.
     */
    public static AObsadexResponse execute(int id, String serverAddress, String login, String password, int timeout) throws NetException {
        // No session is involved; login and password go straight into the request, and the caller
        // supplies the server address.
        RequestGetApiKey _request = new RequestGetApiKey(login, password);
        ResponseGetApiKey _response = (ResponseGetApiKey) HttpClient.getObsadex(serverAddress).sendRequest(id, _request, timeout);
        // Returned as is: no error type is tested here, so the caller must inspect the response.
        return _response.getObsadexResponse();
    }

}
