/*
 * Plain holder for an array of log entries, filled by ResponseGetLogs from its parsed "content"
 * array.
 */
package com.obsadex.common.functionality.repository.panel.logs.list;

import com.obsadex.common.functionality.repository.panel.Content;

public class ContentGetLogs extends Content {

    private ContentGetLog[] contents;

    /**
     * Keeps the given array itself, not a copy, and stores null as is.
     */
    public ContentGetLogs(ContentGetLog[] contentGetLogs) {
        contents = contentGetLogs;
    }

    public ContentGetLog[] getContents() {
        return contents;
    }

}
