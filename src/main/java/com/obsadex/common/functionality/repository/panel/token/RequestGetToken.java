/*
 * Describes the panel request for a user token: it carries only the API key, and its reply is
 * parsed as ResponseGetToken.
 */
package com.obsadex.common.functionality.repository.panel.token;

import com.obsadex.common.functionality.ARequestHeadersObsadexPanel;

import java.lang.reflect.Type;
import java.util.HashMap;

public final class RequestGetToken extends ARequestHeadersObsadexPanel {

    private final String apiKey;

    public RequestGetToken(String apiKey) {
        this.apiKey = apiKey;
    }

    @Override
    public Type getResponseType() {
        return ResponseGetToken.class;
    }

    @Override
    public int getOperationType() {
        return 1;
    }

    @Override
    protected String getRelativeUri() {
        return "api/usertoken";
    }

    @Override
    public int getHttpMethod() {
        return 1;
    }

    @Override
    public int getHttpContentType() {
        return 5;
    }

    /**
     * Unlike RequestGetLogs, the key goes into the content map here and the URI map stays empty;
     * the HTTP method code also differs, 1 against 0.
     */
    @Override
    public final void putHeadersToContent(HashMap<String, String> contentHeaders) {
        contentHeaders.put("api_key", apiKey);
    }

    @Override
    public final void putHeadersToUri(HashMap<String, String> headers) {
    }
}
