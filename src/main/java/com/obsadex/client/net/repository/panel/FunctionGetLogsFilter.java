package com.obsadex.client.net.repository.panel;

import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.functionality.repository.panel.AObsadexResponse;
import com.obsadex.common.functionality.repository.panel.logs.filter.RequestGetLogsFilter;
import com.obsadex.common.functionality.repository.panel.logs.filter.ResponseGetLogsFilter;

/**
 * Function GetLogsFilter executor.
 *
 */
public final class FunctionGetLogsFilter {

    /**
     * Executes the "GetLogsFilter" function request.
     * @param id Request identifier.
     * @param serverAddress Server address.
     * @param apiKey API key.
     * @param token API token.
     * @param timeout Time out limit for function execution.
     * @throws com.obsadex.client.net.http.client.NetException Common network transport exception.
     */
    public static AObsadexResponse execute(int id, String serverAddress, String apiKey, String token, int timeout) throws NetException {
        // Only apiKey and token are sent; no session UID is involved.
        RequestGetLogsFilter _request = new RequestGetLogsFilter(apiKey, token);
        ResponseGetLogsFilter _response = (ResponseGetLogsFilter) HttpClient.getObsadex(serverAddress).sendRequest(id, _request, timeout);
        // Returned without any error check, so a server failure reaches the caller as a normal
        // return value.
        return _response.getObsadexResponse();
    }

}
