package com.obsadex.common.functionality.repository.download.regular;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

import java.util.UUID;

/**
 * Filled by Gson reflection with no setters. A key missing from the reply leaves its field null,
 * or 0 for the longs.
 */
public final class ResponseGetRegularRestoreInfo extends AResponseObsadex {

    // Private properties.
    @SerializedName("UserContainerName")
    @Expose
    private String userContainerName;
    /**
     * A single block rather than an array. It stays null when the reply omits it, and nothing here
     * checks for that.
     */
    @SerializedName("DataBlockUID")
    @Expose
    private UUID dataBlockUID;
    /**
     * The block size is separate from Size. Nothing here checks that the two agree.
     */
    @SerializedName("DataSize")
    @Expose
    private long dataSize;
    @SerializedName("Size")
    @Expose
    private long size;
    @SerializedName("Checksum")
    @Expose
    private String checksum;

    /**
     * Gets name of user container of backup of version from which is the file restored.
     *
     * @return Returns name of user container of backup of version from which is the file restored.
     */
    public String getUserContainerName() {

        return this.userContainerName;
    }

    /**
     * Gets data block identifier of restored file version.
     *
     * @return Returns data block identifier of restored file version.
     */
    public UUID getDataBlockUID() {

        return this.dataBlockUID;
    }

    /**
     * Gets size of data block.
     *
     * @return Returns size of data block.
     */
    public long getDataSize() {

        return this.dataSize;
    }

    /**
     * Gets size of the file.
     *
     * @return Returns size of the file.
     */
    public long getSize() {

        return this.size;
    }

    /**
     * Gets checksum of the file.
     *
     * @return Returns checksum of the file.
     */
    public String getChecksum() {

        return this.checksum;
    }
}
