/*
 * Holds one FilesLibrary row, with the identifier as a UUID string and persistence as an int flag.
 * The flag is the only mutable field, and setPersistent can only set it, never clear it.
 */
package com.obsadex.client.net.repository.cache.database;

import com.obsadex.client.net.Converter;

import java.util.UUID;

public final class FilesLibraryItemEntity {

    private final String identifier;
    private final String path;
    private int persistent;

    public FilesLibraryItemEntity(final String identifier,
                                  final String path,
                                  final int persistent) {
        super();
        this.identifier = identifier;
        this.path = path;
        this.persistent = persistent;
    }

    /**
     * Converts the UUID to text and the boolean to the stored int through Converter.getInt.
     */
    public FilesLibraryItemEntity(final UUID identifier,
                                  final String path,
                                  final boolean persistent) {
        super();
        this.identifier = identifier.toString();
        this.path = path;
        this.persistent = Converter.getInt(persistent);
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public String getPath() {
        return this.path;
    }

    public int isPersistent() {
        return this.persistent;
    }

    public void setPersistent() {
        this.persistent = Converter.getInt(true);
    }

}
