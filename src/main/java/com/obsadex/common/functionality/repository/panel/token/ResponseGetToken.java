package com.obsadex.common.functionality.repository.panel.token;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadexPanel;
import com.obsadex.common.functionality.repository.panel.AObsadexResponse;

public final class ResponseGetToken extends AResponseObsadexPanel {

    @Override
    public AObsadexResponse getObsadexResponse() {
        return obsadexResponse;
    }

    @Expose
    @SerializedName("obsadex-response")
    private OResponse obsadexResponse;

    /**
     * The class is private, so outside code reaches the token only through
     * getObsadexResponse().getContent() and a cast to ContentGetToken.
     */
    private static final class OResponse extends AObsadexResponse {

        @Expose
        @SerializedName("content")
        private ContentGetToken content;

        @Override
        public ContentGetToken getContent() {
            return content;
        }
    }
}
