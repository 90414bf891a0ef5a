package com.obsadex.client.net.repository.panel;

import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.functionality.repository.panel.AObsadexResponse;
import com.obsadex.common.functionality.repository.panel.logs.list.RequestGetLogs;
import com.obsadex.common.functionality.repository.panel.logs.list.ResponseGetLogs;

/**
 * Function GetLogs executor.
 *
 */
public final class FunctionGetLogs {

    /**
     * Executes the "GetLogs" function request.
     * @param id Request identifier.
     * @param serverAddress Server address.
     * @param apiKey API key.
     * @param token API token.
     * @param userName User name.
     * @param renderLang Rendering language.
     * @param actionLevelId Action level identifier.
     * @param actionGroupId Action group identifier.
     * @param actionId Action identifier.
     * @param starred Starred filter.
     * @param page Page number.
     * @param timeout Time out limit for function execution.
     * @throws com.obsadex.client.net.http.client.NetException Common network transport exception.
     */
    public static AObsadexResponse execute(int id, String serverAddress, String apiKey, String token, String userName, String renderLang, int actionLevelId, int actionGroupId, int actionId, int starred, int page, int timeout) throws NetException {
        // The filter values are passed in constructor order with no range checks; swapping two int
        // arguments compiles and sends the wrong filter.
        RequestGetLogs _request = new RequestGetLogs(apiKey, token, userName, renderLang, actionLevelId, actionGroupId, actionId, starred, page);
        // The HTTP client is chosen by server address, not by session.
        ResponseGetLogs _response = (ResponseGetLogs) HttpClient.getObsadex(serverAddress).sendRequest(id, _request, timeout);
        // Server errors come back inside the response rather than as an exception; callers must
        // check it.
        return _response.getObsadexResponse();
    }

}
