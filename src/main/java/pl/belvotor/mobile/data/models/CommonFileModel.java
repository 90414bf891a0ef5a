/*
 * ORMLite entity for the files table, with one column per field. The full constructor fills every
 * field except the generated id, which stays 0 until the row is inserted. The getters expose the
 * stored values. Only lastChildrenFetched has a setter, so it is the only field callers can change
 * after construction.
 */
package pl.belvotor.mobile.data.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

/**
 * One cached entry of a remote listing (backup, briefcase or share). Children are stored under
 * their parent's path in container; name is the path part below it, display_name the text shown.
 */
@DatabaseTable(tableName = "files")
public class CommonFileModel extends BaseObsadexModel {

    /**
     * Fixes the version of the serialized form, so instances serialized earlier stay readable
     * while this value is unchanged.
     */
    private static final long serialVersionUID = 7391845207716386290L;

    /**
     * The database assigns this on insert, so createOrUpdate creates a new row for a model that
     * has not been saved yet.
     */
    @DatabaseField(generatedId = true, columnName = "file_id")
    private int id;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "display_name")
    private String displayName;

    /**
     * Holds the same value as HostModel's host_id for the entry's host. No foreign key is
     * declared, so the link exists only by value.
     */
    @DatabaseField(canBeNull = false, columnName = "host_id")
    private int hostId;

    @DatabaseField(columnName = "host_name")
    private String hostName;

    @DatabaseField(columnName = "project_name")
    private String projectName;

    /**
     * A drawable resource id, or -1 for the default icon.
     */
    @DatabaseField(canBeNull = false, columnName = "image_id")
    private int imageId;

    /**
     * Set only for entries of a share.
     */
    @DatabaseField(columnName = "share_uid")
    private UUID shareUID;

    @DatabaseField(columnName = "container")
    private String container;

    @DatabaseField(canBeNull = false, columnName = "is_folder")
    private boolean folder;

    @DatabaseField(canBeNull = false, columnName = "size")
    private long size;

    @DatabaseField(canBeNull = false, columnName = "date_created")
    private long dateCreated;

    @DatabaseField(canBeNull = false, columnName = "date_modified")
    private long dateModified;

    /**
     * When the children of this folder were last read from the server; 0 if never.
     */
    @DatabaseField(canBeNull = false, columnName = "last_children_fetched")
    private long lastChildrenFetched;

    @DatabaseField(canBeNull = false, columnName = "last_update_date")
    private long lastUpdateDate;

    /**
     * For ORMLite, which fills the fields itself.
     */
    public CommonFileModel() {
    }

    /**
     * Leaves id at 0, so this object counts as unsaved. Pass 0 as lastChildrenFetched for a folder
     * whose children have not been read yet.
     */
    public CommonFileModel(String name, String displayName, int hostId, String hostName, String projectName, int imageId,
            UUID shareUID, String container, boolean isFolder, long size, long dateCreated, long dateModified,
            long lastChildrenFetched, long lastUpdateDate) {
        this.name = name;
        this.displayName = displayName;
        this.hostId = hostId;
        this.hostName = hostName;
        this.projectName = projectName;
        this.imageId = imageId;
        this.shareUID = shareUID;
        this.container = container;
        // The parameter isFolder goes into the field folder, which is stored in the is_folder
        // column and read back through isFolder().
        this.folder = isFolder;
        this.size = size;
        this.dateCreated = dateCreated;
        this.dateModified = dateModified;
        this.lastChildrenFetched = lastChildrenFetched;
        this.lastUpdateDate = lastUpdateDate;
    }

    /**
     * 0 until ORMLite has inserted the row or loaded it from the database.
     */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getHostId() {
        return hostId;
    }

    public String getProjectName() {
        return projectName;
    }

    public int getImageId() {
        return imageId;
    }

    public UUID getShareUID() {
        return shareUID;
    }

    public String getContainer() {
        return container;
    }

    public boolean isFolder() {
        return folder;
    }

    public long getSize() {
        return size;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public long getDateModified() {
        return dateModified;
    }

    public long getLastChildrenFetched() {
        return lastChildrenFetched;
    }

    /**
     * Changes only this object. The row keeps the old value until the model is written back
     * through its DAO.
     */
    public void setLastChildrenFetched(long lastChildrenFetched) {
        this.lastChildrenFetched = lastChildrenFetched;
    }
}
