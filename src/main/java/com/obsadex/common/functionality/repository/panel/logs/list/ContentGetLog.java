/*
 * One log entry as read from JSON: each field is bound to a JSON key by @SerializedName, and with
 * no constructor or setters its values arrive only by reflection, as Gson sets them.
 */
package com.obsadex.common.functionality.repository.panel.logs.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.repository.panel.Content;

public final class ContentGetLog extends Content {

    @Expose
    @SerializedName("logtype")
    private String logType;

    @Expose
    @SerializedName("createdate")
    private String createdDate;

    @Expose
    @SerializedName("accountname")
    private String accountName;

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Nested "details" object; stays null when the entry has no such key.
     */
    @Expose
    @SerializedName("details")
    private JDetails details;

    // -------------------------------------------------------------------------
    //    Public Methods
    // -------------------------------------------------------------------------

    public String getLogType() {
        return logType;
    }

    /**
     * Returns the value of the "createdate" key as a raw string, unparsed.
     */
    public String getCreateDate() {
        return createdDate;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getMessage() {
        return message;
    }

    public JDetails getDetails() {
        return details;
    }

}
