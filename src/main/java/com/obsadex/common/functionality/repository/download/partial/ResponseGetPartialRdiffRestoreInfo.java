package com.obsadex.common.functionality.repository.download.partial;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

import java.util.UUID;

/**
 * Filled by Gson reflection with no setters. A key missing from the reply leaves its field null,
 * or 0 for the longs.
 */
public final class ResponseGetPartialRdiffRestoreInfo extends AResponseObsadex {

    // Private properties.
    @SerializedName("UserContainerName")
    @Expose
    private String userContainerName;
    /**
     * The wire key is DataBlocksUIDs, with an s that the field name lacks. Keep the key string
     * when renaming.
     */
    @SerializedName("DataBlocksUIDs")
    @Expose
    private UUID[] dataBlockUIDs;
    /**
     * Read separately from DataBlocksUIDs. Nothing here checks that the two arrays have equal
     * length.
     */
    @SerializedName("DataSizes")
    @Expose
    private long[] dataSizes;
    @SerializedName("Size")
    @Expose
    private long size;
    @SerializedName("Checksum")
    @Expose
    private String checksum;

    /**
     * Gets name of user container of partial backup of version from which is the file restored.
     *
     * @return Returns name of user container of partial backup of version from which is the file restored.
     */
    public String getUserContainerName() {

        return this.userContainerName;
    }

    /**
     * Gets data blocks identifiers of restored file version.
     *
     * @return Returns data blocks identifiers of restored file version.
     */
    public UUID[] getDataBlockUIDs() {

        // Returns the held array itself, so changes made by the caller show in this response.
        return this.dataBlockUIDs;
    }

    /**
     * Gets sizes of data blocks.
     *
     * @return Returns sizes of data blocks.
     */
    public long[] getDataSizes() {

        return this.dataSizes;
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
