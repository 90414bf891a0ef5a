package com.obsadex.client.net.repository.cache;

import java.util.UUID;

/**
 * Short version of file version information
 *
 */
public final class VersionInfoShort
{
    /**
     * Immutable subset of VersionInfoExt: identifier, repository path, size and checksum. Values
     * are stored as passed, nulls included, with no check that size is non-negative.
     */
    private final UUID versionUID;
    private final String path;
    private final long size;
    private final String checksum;
    
    /**
     * Constructor
     *
     * @param versionUID Version unique identifier
     * @param path File path in repository
     * @param size Size of file version
     * @param checksum Unique string describing its content
     */
    public VersionInfoShort(UUID versionUID, String path, long size, String checksum)
    {
        this.versionUID = versionUID;
        this.path = path;
        this.size = size;
        this.checksum = checksum;
    }
    
    /**
     * @return Version unique identifier
     */
    public UUID getVersionUID()
    {
        return versionUID;
    }
    
    /**
     * @return Path of file version in Repository
     */
    public String getPath()
    {
        return path;
    }
    
    /**
     * @return Size of file version
     */
    public long getSize()
    {
        return size;
    }
    
    /**
     * @return Unique string describing its content
     */
    public String getChecksum()
    {
        return checksum;
    }
}
