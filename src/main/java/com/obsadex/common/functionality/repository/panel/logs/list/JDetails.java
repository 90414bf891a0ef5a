/*
 * Nested details of a log entry: the project, host, OS and app version it came from, plus transfer
 * counters and error details. Gson fills the fields by their @SerializedName keys, which mix
 * lower-case, snake-case and capitalized styles, so each key's case must match the JSON exactly.
 */
package com.obsadex.common.functionality.repository.panel.logs.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class JDetails {

    @Expose
    @SerializedName("project")
    private String projectName;

    @Expose
    @SerializedName("host")
    private String hostName;

    @Expose
    @SerializedName("os_name")
    private String osName;

    @Expose
    @SerializedName("app_version")
    private String appVersion;

    /**
     * The counters are primitives, so a key missing from the JSON leaves them at 0 rather than
     * null.
     */
    @Expose
    @SerializedName("PlannedSendFilesCount")
    private int plannedSentFilesCount;

    @Expose
    @SerializedName("FileToSend")
    private int filesToSend;

    /**
     * Data amounts are long, whereas file counts are int.
     */
    @Expose
    @SerializedName("DataToSend")
    private long dataToSend;

    /**
     * Key "SendFile" maps to filesSent, and "FileToSend" above maps to filesToSend; field and key
     * names do not line up word for word.
     */
    @Expose
    @SerializedName("SendFile")
    private int filesSent;

    @Expose
    @SerializedName("SendData")
    private long dataSent;

    @Expose
    @SerializedName("ErrorCount")
    private int errorCount;

    @Expose
    @SerializedName("WarningCount")
    private int warningCount;

    /**
     * Stays null, not an empty array, when "errordetails" is absent.
     */
    @Expose
    @SerializedName("errordetails")
    private String[] errorsDetails;


    // -------------------------------------------------------------------------
    //    Public Methods
    // -------------------------------------------------------------------------


    public String getAppVersion() {
        return appVersion;
    }

    public String getOsName() {
        return osName;
    }

    public String getHostName() {
        return hostName;
    }

    public String getProjectName() {
        return projectName;
    }

    public int getPlannedSentFilesCount() {
        return plannedSentFilesCount;
    }

    public int getFilesToSend() {
        return filesToSend;
    }

    public long getDataToSend() {
        return dataToSend;
    }

    public int getFilesSent() {
        return filesSent;
    }

    public long getDataSent() {
        return dataSent;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public int getWarningCount() {
        return warningCount;
    }

    public String[] getErrorsDetails() {
        return errorsDetails;
    }

}
