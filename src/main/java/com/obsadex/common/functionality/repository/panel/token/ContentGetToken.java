/*
 * Holds the "token" string read from the content object of the token reply; it has no setter, so
 * deserialization is what fills it.
 */
package com.obsadex.common.functionality.repository.panel.token;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.repository.panel.Content;

public final class ContentGetToken extends Content {

    @Expose
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }
}
