package com.obsadex.client.net.repository.panel;

import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.functionality.repository.panel.AObsadexResponse;
import com.obsadex.common.functionality.repository.panel.token.RequestGetToken;
import com.obsadex.common.functionality.repository.panel.token.ResponseGetToken;

/**
 * Function GetToken executor.
 *
 */
public final class FunctionGetToken {

    /**
     * Executes the "GetToken" function request.
     * @param id Request identifier.
     * @param serverAddress Server address.
     * @param apiKey API key.
     * @param timeout Time out limit for function execution.
     * @throws com.obsadex.client.net.http.client.NetException Common network transport exception.
     */
    public static AObsadexResponse execute(int id, String serverAddress, String apiKey, int timeout) throws NetException {
        // The API key is the only input; the server address is given per call rather than taken
        // from a session.
        RequestGetToken _request = new RequestGetToken(apiKey);
        ResponseGetToken _response = (ResponseGetToken) HttpClient.getObsadex(serverAddress).sendRequest(id, _request, timeout);
        // Not checked for errors here; the caller reads the outcome from the response.
        return _response.getObsadexResponse();
    }

}
