/*
 * Parsed reply of the logs request: the wrapper field holds the nested Response, whose entry
 * array, current page and total page count come from its JSON keys, and getContent hands the
 * entries out as a ContentGetLogs.
 */
package com.obsadex.common.functionality.repository.panel.logs.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadexPanel;
import com.obsadex.common.functionality.repository.panel.AObsadexResponse;

/**
 * The reply body is wrapped under the "obsadex-response" key.
 */
public final class ResponseGetLogs extends AResponseObsadexPanel {

    @Expose
    @SerializedName("obsadex-response")
    private Response obsadexResponse;

    @Override
    public AObsadexResponse getObsadexResponse() {
        return obsadexResponse;
    }

    public static final class Response extends AObsadexResponse {

        @Expose
        @SerializedName("content")
        private ContentGetLog[] contents;

        /**
         * page and total_pages stay 0 when the reply lacks them, since both are int.
         */
        @Expose
        @SerializedName("page")
        private int page;

        @Expose
        @SerializedName("total_pages")
        private int totalPages;

        // -------------------------------------------------------------------------
        //    Public Methods
        // -------------------------------------------------------------------------

        @Override
        public ContentGetLogs getContent() {
            // Builds a new wrapper on each call around the same array, which is null when the
            // reply had no "content" key.
            return new ContentGetLogs(contents);
        }

        public int getPage() { return page; }

        public int getTotalPages() { return totalPages; }

    }
}
