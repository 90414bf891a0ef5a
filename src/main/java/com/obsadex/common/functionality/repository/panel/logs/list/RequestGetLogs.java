/*
 * Describes the panel request that lists log entries: the constructor fixes the key, token, user,
 * language, filters and page, and putHeadersToUri turns them into string entries of the map it is
 * given, leaving the content map empty. The reply is parsed as ResponseGetLogs.
 */
package com.obsadex.common.functionality.repository.panel.logs.list;

import com.obsadex.common.functionality.ARequestHeadersObsadexPanel;

import java.lang.reflect.Type;
import java.util.HashMap;

public final class RequestGetLogs extends ARequestHeadersObsadexPanel {

    private final String apiKey;

    private final String token;

    private final String userName;

    private final String renderLang;

    /**
     * For actionLevelId, actionGroupId, actionId and starred, -1 means the filter is left out of
     * the request.
     */
    private final int actionLevelId;

    private final int actionGroupId;

    private final int actionId;

    private final int starred;

    /**
     * Only values above 0 are sent; 0 or a negative page leaves the key out.
     */
    private final int page;


    public RequestGetLogs(String apiKey, String token, String userName, String renderLang, int actionLevelId, int actionGroupId, int actionId, int starred, int page) {
        this.apiKey = apiKey;
        this.token = token;
        this.userName = userName;
        this.renderLang = renderLang;
        this.actionLevelId = actionLevelId;
        this.actionGroupId = actionGroupId;
        this.actionId = actionId;
        this.starred = starred;
        this.page = page;
    }

    @Override
    public Type getResponseType() {
        return ResponseGetLogs.class;
    }

    @Override
    public int getOperationType() {
        return 1;
    }

    @Override
    protected String getRelativeUri() {
        return "api/logs";
    }

    @Override
    public int getHttpMethod() {
        return 0;
    }

    @Override
    public int getHttpContentType() {
        return 5;
    }

    @Override
    public final void putHeadersToContent(HashMap<String, String> contentHeaders) {
    }

    @Override
    public final void putHeadersToUri(HashMap<String, String> headers) {
        // api_key and auth_token go in unconditionally, even when null, since HashMap accepts null
        // values.
        headers.put("api_key", apiKey);
        headers.put("auth_token", token);
        if (userName != null) {
            headers.put("username", userName);
        }
        if (renderLang != null) {
            headers.put("render_lang", "" + renderLang);
        }
        // Example: actionLevelId 3, actionGroupId -1 and page 0 yield "actionlevelid"="3" with no
        // "actiongroupid" or "page" entry.
        if (actionLevelId != -1) {
            headers.put("actionlevelid", "" + actionLevelId);
        }
        if (actionGroupId != -1) {
            headers.put("actiongroupid", "" + actionGroupId);
        }
        if (actionId != -1) {
            headers.put("actionid", "" + actionId);
        }
        if (starred != -1) {
            headers.put("starred", "" + starred);
        }
        if (page > 0) {
            headers.put("page", "" + page);
        }
        // Added on every call regardless of the other arguments.
        headers.put("usercontext", "1");
    }
}
