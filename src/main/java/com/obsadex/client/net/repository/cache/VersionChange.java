package com.obsadex.client.net.repository.cache;

import com.obsadex.client.net.Converter;
import com.obsadex.client.net.repository.AHost;
import com.obsadex.client.net.repository.AUploadVersionInfo;
import com.obsadex.client.net.repository.UploadTaskInfo;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.FileVersionChangeEntry;

import java.util.UUID;

/**
 * Class that represent file version information change
 *
 */
public final class VersionChange
{
    /**
     * Immutable; built either from a server change entry or from local upload information, and the
     * two sources fill the fields differently.
     */
    private final UUID versionUID;
    private final String path;
    private final long versionCreationDateUTC;
    private final boolean inTrash;
    private final long size;
    private final long creationDateUTC;
    private final long modificationDateUTC;
    private final int fileAttributes;
    private final AHost host;
    private final int compressionMethod;
    private final String metadata;
    private final boolean partial;
    private final String checksum;
    private final String projectName;
    private final int versionStatus;
    /**
     * Unlike the other dates its name has no UTC suffix, but the getter documents it as
     * milliseconds UTC.
     */
    private final long versionModificationDate;
    private final int blocksCount;
    private final int encryptionMethod;
    private final int backupMethod;
    
    /**
     * Constructor from a server file version change entry
     *
     * @param change File version change
     * @param host Host information class    
     * @throws ObsadexExecutionException
     */
    public VersionChange(FileVersionChangeEntry change, AHost host) throws ObsadexExecutionException
    {
        // The four method and status codes are mapped through Converter, while all other fields
        // are copied as the server sent them.
        versionUID = change.getVersionUID();
        path = change.getPath();
        versionCreationDateUTC = change.getVersionCreationDateUTC();
        inTrash = change.isInTrash();
        size = change.getSize();
        creationDateUTC = change.getCreationDateUTC();
        modificationDateUTC = change.getModificationDateUTC();
        fileAttributes = change.getFileAttributes();
        // The host is kept by reference, not copied.
        this.host = host;
        compressionMethod = Converter.getCompressionMethod(change.getCompressionMethod());
        metadata = change.getMetadata();
        partial = change.isPartial();
        checksum = change.getChecksum();
        projectName = change.getProjectName();
        versionStatus = Converter.getVersionStatus(change.getVersionStatus());
        versionModificationDate = change.getVersionModificationDateUTC();
        blocksCount = change.getBlocksCount();
        encryptionMethod = Converter.getEncryptionMethod(change.getEncryptionMethod());
        backupMethod = Converter.getBackupMethod(change.getBackupMethod());
    }
    
    /**
     * Constructor from upload information
     *
     * @param info File version information
     * @param task File upload task information    
     * @param size Size of file
     * @param checksum Unique string describing its content
     * @param blocksCount Blocks count
     */
    public VersionChange(AUploadVersionInfo info, UploadTaskInfo task, long size, String checksum, int blocksCount)
    {
        // Values known only on the server start as zero or false here: both version dates are 0
        // and the version is not in trash.
        versionUID = info.getVersionUID();
        path = info.getPath();
        versionCreationDateUTC = 0;
        inTrash = false;
        this.size = size;
        creationDateUTC = info.getCreationDate();
        modificationDateUTC = info.getModificationDate();
        fileAttributes = info.getAttributes();
        host = task.getHost();
        // Compression and backup methods are taken as info holds them, without Converter.
        compressionMethod = info.getCompressionMethod();
        metadata = info.getMetadata();
        partial = info.isPartial();
        this.checksum = checksum;
        projectName = task.getProjectName();
        // 0 equals CVersionStatus.VERIFIED.
        versionStatus = 0;
        // With both version dates 0, VersionChangeComparer orders such a change before any change
        // with positive version dates.
        versionModificationDate = 0;
        this.blocksCount = blocksCount;        
        // info must return an encryption key; a null key throws NullPointerException here.
        encryptionMethod = info.getEncryptionKey().getEncryptionMethod();
        backupMethod = info.getBackupMethod();        
    }

    /**
     * @return Version unique identifier
     */
    public UUID getVersionUID()
    {
        return versionUID;
    }
    
    /**
     * @return The path of the file version in the Repository
     */
    public String getPath()
    {
        return path;
    }
    
    /**
     * @return The date in milliseconds UTC of the create of the file version in the Repository. It is the UTC value used to create a new instance of java.util.Date
     */
    public long getVersionCreationDateUTC()
    {
        return versionCreationDateUTC;
    }

    /**
     * @return True if file version is in trash
     */
    public boolean isInTrash()
    {
        return inTrash;
    }
    
    /**
     * @return The size of the file
     */
    public long getSize()
    {
        return size;
    }
    
    /**
     * @return The date in milliseconds UTC of the create of the file. It is the UTC value used to create a new instance of java.util.Date
     */
    public long getCreationDateUTC()
    {
        return creationDateUTC;
    }

    /**
     * @return The date in milliseconds UTC of the last update of the file. It is the UTC value used to create a new instance of java.util.Date
     */
    public long getModificationDateUTC()
    {
        return modificationDateUTC;
    }

    /**
     * @return Integer representing a bit mask of file attributes
     */
    public int getFileAttributes()
    {
        return fileAttributes;
    }
    
    /**
     * @return Host information
     * @see com.obsadex.client.net.repository.AHost     
     */
    public AHost getHost()
    {
        return host;
    }
    
    /**
     * @return CCompression method type
     */
    public int getCompressionMethod()
    {
        return compressionMethod;
    }

    /**
     * @return Version specific metadata
     */
    public String getMetadata()
    {
        return metadata;
    }
    
    /**
     * Gets a value that indicates if it is a partial version or not
     * @return True if partial file version     
     */     
    public boolean isPartial()
    {
        return partial;
    }
    
    /**
     * @return Checksum for version
     */
    public String getChecksum()
    {
        return checksum;
    }
    
    /**
     * @return Project name
     */
    public String getProjectName()
    {
        return projectName;
    }
    
    /**
     * @return CVersionStatus server define version status
     */
    public int getVersionStatus()
    {
        return versionStatus;
    }
    
    /**
     * @return The date in milliseconds UTC of the last update of the file version in the Repository. It is the UTC value used to create a new instance of java.util.Date     
     */     
    public long getVersionModificationDate()
    {
        return versionModificationDate;
    }
    
    /**
     * @return Number of blocks split current file version
     */
    public int getBlocksCount()
    {
        return blocksCount;
    }
    
    /**
     * @return CEncryptionMethod server define encryption method
     */
    public int getEncryptionMethod()
    {
        return encryptionMethod;
    }
    
    /**
     * @return CBackupMethod server define backup method
     */
    public int getBackupMethod()
    {
        return backupMethod;
    }
}
