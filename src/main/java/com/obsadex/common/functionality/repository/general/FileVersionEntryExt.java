package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.conversion.DateConverter;

import java.util.UUID;

/**
 * Entry which contains extended information about one version of a node.
 */
public final class FileVersionEntryExt {

    // Private properties.
    @SerializedName("VersionUID")
    @Expose
    private UUID versionUID;
    @SerializedName("Path")
    @Expose
    private String path;
    /**
     * Raw date text from JSON. The trailing underscore keeps it apart from the parsed long
     * creationDateUTC below.
     */
    @SerializedName("CreationDateUTC")
    @Expose
    private String creationDateUTC_;
    @SerializedName("ModificationDateUTC")
    @Expose
    private String modificationDateUTC_;
    /**
     * The class has a no-argument constructor, so Gson leaves an absent key at this -1. That
     * separates a missing value from a received 0, and no CCompressionMethodEntry constant is
     * negative.
     */
    @SerializedName("CompressionMethod")
    @Expose
    private int compressionMethod = -1;
    @SerializedName("Size")
    @Expose
    private long size;
    @SerializedName("BlocksCount")
    @Expose
    private int blocksCount;
    /**
     * Follows the same -1 rule. CEncryptionMethodEntry values run from 0 to 4.
     */
    @SerializedName("EncryptionMethod")
    @Expose
    private int encryptionMethod = -1;
    @SerializedName("Checksum")
    @Expose
    private String checksum;
    @SerializedName("IsPartial")
    @Expose
    private boolean isPartial;
    @SerializedName("InTrash")
    @Expose
    private boolean inTrash;
    /**
     * Defaults to 0 rather than -1 as in FileVersionEntry, so a missing key reads the same as a
     * received 0.
     */
    @SerializedName("FileAttributes")
    @Expose
    private int fileAttributes;
    @SerializedName("Metadata")
    @Expose
    private String metadata;
    @SerializedName("VersionCreationDateUTC")
    @Expose
    private String versionCreationDateUTC_;
    @SerializedName("ProjectName")
    @Expose
    private String projectName;
    /**
     * Follows the same -1 rule. CBackupMethodEntry covers 0 to 4.
     */
    @SerializedName("BackupMethod")
    @Expose
    private int backupMethod = -1;

    private long versionCreationDateUTC = -1;
    private long creationDateUTC = -1;
    private long modificationDateUTC = -1;

    /**
     * Gets compression method of file's versionUID data.
     *
     * @return Returns compression method of file's versionUID data.
     */
    public int getCompressionMethod() {

        // Returns -1 unchanged when the key was absent, which matches no CCompressionMethodEntry
        // constant.
        return this.compressionMethod;
    }

    /**
     * Gets encryption method of versionUID data.
     *
     * @return Returns encryption method of versionUID data.
     */
    public int getEncryptionMethod() {

        return this.encryptionMethod;
    }

    /**
     * Gets identifier of versionUID.
     *
     * @return Returns identifier of versionUID.
     */
    public UUID getVersionUID() {

        return this.versionUID;
    }

    /**
     * Gets path of node.
     *
     * @return Returns path of node.
     */
    public String getPath() {

        return this.path;
    }

    /**
     * Gets date when versionUID was created in UTC.
     *
     * @return Returns date when versionUID was created in UTC.
     */
    public long getVersionCreationDateUTC() {

        // If versionUID creation date is not parsed.
        if (this.versionCreationDateUTC == -1) {

            // Parse date.
            this.versionCreationDateUTC = DateConverter.getAsLong(this.versionCreationDateUTC_);
        }

        // Return versionUID creation date.
        return this.versionCreationDateUTC;
    }

    /**
     * Gets value indicating whether node is in Trash.
     *
     * @return Returns value indicating whether node is in Trash.
     */
    public boolean isInTrash() {

        return this.inTrash;
    }

    /**
     * Gets original size of versionUID data.
     *
     * @return Returns original size of versionUID data.
     */
    public long getSize() {

        return this.size;
    }

    /**
     * Gets datetime when node was created in UTC time zone.
     *
     * @return Returns datetime when node was created in UTC time zone.
     */
    public long getCreationDateUTC() {

        // If creation date is not parsed.
        if (this.creationDateUTC == -1) {

            // Parse date.
            this.creationDateUTC = DateConverter.getAsLong(this.creationDateUTC_);
        }

        // Return creation date.
        return this.creationDateUTC;
    }

    /**
     * Gets datetime when node was modified in UTC time zone.
     *
     * @return Returns datetime when node was modified in UTC time zone.
     */
    public long getModificationDateUTC() {

        // If modification date is not parsed.
        if (this.modificationDateUTC == -1) {

            // Parse date.
            this.modificationDateUTC = DateConverter.getAsLong(this.modificationDateUTC_);
        }

        // Return modification date.
        return this.modificationDateUTC;
    }

    /**
     * Gets value indicating attributes of file.
     *
     * @return Returns value indicating attributes of file.
     */
    public int getFileAttributes() {

        return this.fileAttributes;
    }

    /**
     * Gets value representing file metadata.
     *
     * @return Returns value representing file metadata.
     */
    public String getMetadata() {

        return this.metadata;
    }

    /**
     * Gets value indicating whether node is a partial backup of a file.
     *
     * @return Returns value indicating whether node is a partial backup of a file.
     */
    public boolean isPartial() {

        // Nothing here keeps IsPartial consistent with BackupMethod. They are read independently.
        return this.isPartial;
    }

    /**
     * Gets checksum of data chunk.
     *
     * @return Returns checksum of data chunk.
     */
    public String getChecksum() {

        return this.checksum;
    }

    /**
     * Gets name of the project.
     *
     * @return Returns name of the project.
     */
    public String getProjectName() {

        return this.projectName;
    }

    /**
     * Gets count of blocks.
     *
     * @return Returns count of blocks.
     */
    public int getBlocksCount() {

        // A plain int that is 0 when absent. It is not checked against any block data here.
        return this.blocksCount;
    }

    /**
     * Gets method of file backup.
     *
     * @return Returns method of file backup.
     */
    public int getBackupMethod() {

        return this.backupMethod;
    }
}
