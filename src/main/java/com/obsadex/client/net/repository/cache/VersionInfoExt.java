package com.obsadex.client.net.repository.cache;

import com.obsadex.client.net.Converter;
import com.obsadex.client.net.repository.AHost;
import com.obsadex.client.net.repository.IVersionInfo;
import com.obsadex.client.net.repository.VersionInfo;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.FileVersionEntryExt;

import java.util.UUID;

/**
 * Extension of class representing the information about a file version.
 * 
 */
public final class VersionInfoExt 
{        
    /**
     * Immutable; unlike VersionChange it carries no version status or version modification date,
     * so both are dropped when built from a VersionChange.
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
    private final int blockCount;
    private final int encryptionMethod;
    private final int backupMethod;

    /**
     * Constructor
     * 
     * @param entry Get file version entry
     * @param host Host information class    
     * @throws ObsadexExecutionException
     */
    public VersionInfoExt(FileVersionEntryExt entry, AHost host) throws ObsadexExecutionException
    {
        // Server codes for compression, encryption and backup method are mapped through Converter;
        // all other fields are copied as sent.
        versionUID = entry.getVersionUID();
        path = entry.getPath();
        versionCreationDateUTC = entry.getVersionCreationDateUTC();
        inTrash = entry.isInTrash();
        size = entry.getSize();
        creationDateUTC = entry.getCreationDateUTC();
        modificationDateUTC = entry.getModificationDateUTC();
        fileAttributes = entry.getFileAttributes();
        // The host is kept by reference, not copied.
        this.host = host;
        compressionMethod = Converter.getCompressionMethod(entry.getCompressionMethod());
        metadata = entry.getMetadata();
        partial = entry.isPartial();
        checksum = entry.getChecksum();
        projectName = entry.getProjectName();
        blockCount = entry.getBlocksCount();
        encryptionMethod = Converter.getEncryptionMethod(entry.getEncryptionMethod());
        backupMethod = Converter.getBackupMethod(entry.getBackupMethod());
    }
    
    /**
     * Constructor
     * 
     * @param entity Version change
     */
    public VersionInfoExt(VersionChange entity)
    {
        // Method codes are copied without Converter, as VersionChange holds them in the form its
        // own constructors produce.
        versionUID = entity.getVersionUID();
        path = entity.getPath();
        versionCreationDateUTC = entity.getVersionCreationDateUTC();
        inTrash = entity.isInTrash();
        size = entity.getSize();
        creationDateUTC = entity.getCreationDateUTC();
        modificationDateUTC = entity.getModificationDateUTC();
        fileAttributes = entity.getFileAttributes();
        // The host is shared with the VersionChange, not copied.
        this.host = entity.getHost();
        compressionMethod = entity.getCompressionMethod();
        metadata = entity.getMetadata();
        partial = entity.isPartial();
        checksum = entity.getChecksum();
        projectName = entity.getProjectName();
        blockCount = entity.getBlocksCount();
        encryptionMethod = entity.getEncryptionMethod();
        backupMethod = entity.getBackupMethod();
    }

    /**
     * Constructor 
     * 
     * @param versionUID Version unique identifier
     * @param path File path in repository
     * @param versionCreationDateUTC Date of version creation on server
     * @param inTrash TRUE if file is in trash
     * @param size Size of file version
     * @param creationDateUTC File creation date
     * @param modificationDateUTC File modification date
     * @param fileAttributes Bit mask of file attributes
     * @param host Host information
     * @param compressionMethod CCompressionMethod type
     * @param metadata Version specific metadata
     * @param isPartial TRUE if it is a partial version, FALSE otherwise
     * @param checksum Unique string describing its content
     * @param projectName Project name
     * @param blocksCount Number of blocks split current file version
     * @param encryptionMethod Encryption method
     * @param backupMethod Backup method
     */
    public VersionInfoExt(UUID versionUID, String path, long versionCreationDateUTC, boolean inTrash, long size, long creationDateUTC, 
                          long modificationDateUTC, int fileAttributes, AHost host, int compressionMethod, String metadata, 
                          boolean isPartial, String checksum, String projectName, int blocksCount, int encryptionMethod, int backupMethod)
    {
        // Values are stored as passed, with no mapping and no null checks.
        this.versionUID = versionUID;
        this.path = path;
        this.versionCreationDateUTC = versionCreationDateUTC;
        this.inTrash = inTrash;
        this.size = size;
        this.creationDateUTC = creationDateUTC;
        this.modificationDateUTC = modificationDateUTC;
        this.fileAttributes = fileAttributes;
        this.host = host;
        this.compressionMethod = compressionMethod;
        this.metadata = metadata;
        this.partial = isPartial;
        this.checksum = checksum;
        this.projectName = projectName;
        this.blockCount = blocksCount;
        this.encryptionMethod = encryptionMethod;
        this.backupMethod = backupMethod;
    }
    
    /**
     * @return Information about single file version
     */
    public IVersionInfo getAsVersionInfo()
    {
        // A new VersionInfo is built on every call and it leaves out checksum, blockCount and
        // encryptionMethod. Arguments are positional and not in field order: backupMethod precedes
        // projectName, and path comes last.
        return new VersionInfo(versionUID, versionCreationDateUTC, inTrash, 
                               size, creationDateUTC, modificationDateUTC, fileAttributes, 
                               host, compressionMethod, metadata, partial, backupMethod, projectName, path);
    }
    
    /**
     * @return Unique version identifier
     */
    public UUID getVersionUID()
    {
        return versionUID;
    }
    
    /**
     * @return Path of version in repository
     */
    public String getPath()
    {
        return path;
    }
    
    /**
     * Gets date in milliseconds UTC of creation of file version in the Repository
     * @return UTC value used to create a new instance of java.util.Date
     */    
    public long getVersionCreationDateUTC()
    {
        return versionCreationDateUTC;
    }
    
    /**
     * @return True if file version is in Trash
     */
    public boolean isInTrash()
    {
        return inTrash;
    }

    /**
     * Gets size of file
     * @return Size of file     
     */
    public long getSize()
    {
        return size;
    }
    
    /**
     * Gets date in milliseconds UTC of creation of file
     * @return UTC value used to create a new instance of java.util.Date     
     */    
    public long getCreationDateUTC()
    {
        return creationDateUTC;
    }
    
    /**
     * Gets date in milliseconds UTC of update of file
     * @return UTC value used to create a new instance of java.util.Date     
     */
    public long getModificationDateUTC()
    {
        return modificationDateUTC;
    }
    
    /**
     * Gets bit flags to represent attributes of file
     * @return CFileAttributes_ bit flags     
     */     
    public int getFileAttributes()
    {
        return fileAttributes;
    }
    
    /**
     * @return Host information
     */
    public AHost getHost()
    {
        return host;
    }
    
    /**
     * Compression type
     * @return CCompressionMethod type     
     */     
    public int getCompressionMethod()
    {
        return compressionMethod;
    }

    /**
     * Gets metadata
     * @return Version metadata     
     */     
    public String getMetadata()
    {
        return metadata;
    }    
    
    /**
     * @return True if partial file version
     */
    public boolean isPartial()
    {
        return partial;
    }
    
    /**
     * Gets checksum for version
     * @return checksum for version     
     */     
    public String getChecksum()
    {
        return checksum;
    }
    
    /**
     * Gets Project name
     * @return Project name     
     */     
    public String getProjectName()
    {
        return projectName;
    }
    
    /**
     * @return Number of blocks split current file version
     */
    public int getBlockCount()
    {
        return blockCount;
    }

    /**
     * @return Encryption method CEncryptionMethod_ type
     */
    public int getEncryptionMethod()
    {
        return encryptionMethod;
    }
    
    /**
     * @return CBackupMethod type
     */
    public int getBackupMethod()
    {
        return backupMethod;
    }
}
