/*
 * Maps one row of the upload_files table through ORMLite, recording a local file queued for
 * upload: its target host, file path, location, current State, creation time, total size and how
 * much has been uploaded. Instances are Serializable through BaseObsadexModel, and other code
 * reads or changes the fields only through the plain getters and setters.
 */
package pl.belvotor.mobile.data.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;

@DatabaseTable(tableName = "upload_files")
public class UploadFileModel extends BaseObsadexModel {

    /**
     * Progress states of an upload; ORMLite stores enums by name by default, so renaming a
     * constant breaks rows already saved.
     */
    public enum State {
        New,
        Interrupted,
        UploadStarted,
        UploadProgress,
        UploadFinished,
        ProblemWithFile
    }

    private static final long serialVersionUID = -4279389363381921848L;

    /**
     * Generated by ORMLite when the row is created, so it needs no value before insertion.
     */
    @DatabaseField(canBeNull = false, generatedId = true, columnName = "upload_file_id")
    private int id;

    /**
     * Every column here is non-nullable, so hostId, filePath, location and fileState must be set
     * before the row is written.
     */
    @DatabaseField(canBeNull = false, columnName = "host_id")
    private String hostId;

    @DatabaseField(canBeNull = false, columnName = "file_path")
    private String filePath;

    @DatabaseField(canBeNull = false, columnName = "location")
    private String location;

    @DatabaseField(canBeNull = false, columnName = "fileState")
    private State fileState;

    @DatabaseField(canBeNull = false, columnName = "date_created")
    private long dateCreated;

    @DatabaseField(canBeNull = false, columnName = "size")
    private long size;

    @DatabaseField(canBeNull = false, columnName = "uploaded")
    private long uploaded;

    public int getId() {
        return id;
    }

    public void setId(int Id) {
        this.id = Id;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Last segment of filePath, e.g. /sdcard/docs/report.pdf gives report.pdf; a null filePath
     * throws, since File rejects null.
     */
    public String getName() {
        return new File(filePath).getName();
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public State getFileState() {
        return fileState;
    }

    public void setFileState(State fileState) {
        this.fileState = fileState;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getUploaded() {
        return uploaded;
    }

    public void setUploaded(long uploaded) {
        this.uploaded = uploaded;
    }
}
