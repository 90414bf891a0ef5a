package com.obsadex.client.net.repository.cache;

import com.obsadex.client.net.repository.cache.database.VersionEntity;

/**
 * Deleted version
 */
public final class DeletedVersion
{
    /**
     * Only the backup method of a deleted version is kept; both constructors read it as their
     * source already holds it, with no conversion here.
     */
    private final int backupMethod;

    /**
     * Constructor
     *
     * @param versionChange Version change
     */
    public DeletedVersion(VersionChange versionChange)
    {
        backupMethod = versionChange.getBackupMethod();
    }

    /**
     * Constructor
     *
     * @param versionEntity Version DB entity
     */
    public DeletedVersion(VersionEntity versionEntity)
    {
        backupMethod = versionEntity.getBackupMethod();
    }

    /**
     * @return CBackupMethod type
     */
    public int getBackupMethod()
    {
        return backupMethod;
    }
}
