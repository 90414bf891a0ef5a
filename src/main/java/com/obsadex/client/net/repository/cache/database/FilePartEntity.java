/*
 * Immutable row of the FileParts table, with IDs as UUID strings, header and checksum as hex
 * strings, and Number and PartSize as ints. The constructors build it from a raw row, from a
 * FilePartOutput, or as a placeholder. getAsFilePartOutput converts back, and copyToNewVersion
 * reuses a part's data block under another version.
 */
package com.obsadex.client.net.repository.cache.database;

import com.obsadex.client.filesystem.FilePartOutput;
import com.obsadex.common.conversion.HexConverter;

import java.util.UUID;

public final class FilePartEntity {

    private final String dataBlockUID;
    private final String versionUID;
    private final int number;
    private final String header;
    /**
     * -1 in a placeholder made by the UUID-only constructor.
     */
    private final int partSize;
    private final String partChecksum;

    public FilePartEntity(final String dataBlockUID,
                          final String versionUID,
                          final int number,
                          final String header,
                          final int partSize,
                          final String partChecksum) {
        super();
        this.dataBlockUID = dataBlockUID;
        this.versionUID = versionUID;
        this.number = number;
        this.header = header;
        this.partSize = partSize;
        this.partChecksum = partChecksum;
    }

    /**
     * Hex-encodes the header and, when present, the checksum so both can be stored as text; a null
     * checksum stays null instead of being encoded.
     */
    public FilePartEntity(final FilePartOutput filePartOutput,
                          final UUID versionUID,
                          final int number) {
        this.dataBlockUID = filePartOutput.getDataBlockUID().toString();
        this.versionUID = versionUID.toString();
        this.number = number;
        this.header = HexConverter.getHexString(filePartOutput.getHeader());
        this.partSize = filePartOutput.getDataSize();
        this.partChecksum = ((filePartOutput.getDataChecksum() == null)
                ? null
                : HexConverter.getHexString(filePartOutput.getDataChecksum()));
    }

    /**
     * Creates a placeholder file part without header, size or checksum.
     */
    public FilePartEntity(final UUID dataBlockUID,
                          final UUID versionUID,
                          final int number) {
        this.dataBlockUID = dataBlockUID.toString();
        this.versionUID = versionUID.toString();
        this.number = number;
        this.header = null;
        this.partSize = -1;
        this.partChecksum = null;
    }

    public String getDataBlockUID() {
        return this.dataBlockUID;
    }

    public String getVersionUID() {
        return this.versionUID;
    }

    public int getNumber() {
        return this.number;
    }

    public String getHeader() {
        return this.header;
    }

    public int getPartSize() {
        return this.partSize;
    }

    public String getPartChecksum() {
        return this.partChecksum;
    }

    /**
     * Reverses the hex encoding done by the FilePartOutput constructor and parses the stored data
     * block ID back into a UUID. A null checksum is passed through as null.
     */
    public FilePartOutput getAsFilePartOutput() {
        return new FilePartOutput(
            UUID.fromString(this.dataBlockUID),
            HexConverter.getBytes(this.header),
            this.partSize,
            ((this.partChecksum == null) ? null : HexConverter.getBytes(this.partChecksum)));
    }

    /**
     * Keeps the DataBlockUID, Number, header, size and checksum, so both versions' rows point at
     * the same data block; this shared block is what the reference counts in FilePartDAO see.
     */
    public FilePartEntity copyToNewVersion(final UUID versionUID) {
        return new FilePartEntity(
            this.dataBlockUID,
            versionUID.toString(),
            this.number,
            this.header,
            this.partSize,
            this.partChecksum);
    }

}
