package com.obsadex.client.net.repository;

import java.util.UUID;

/**
 * Read-only contract for one stored file version: its identity, trash flag, size and timestamps,
 * attributes, owning host, path, metadata, partial flag, backup method and project name. FileInfo
 * and FileVersionChange expose their versions through it.
 */
public interface IVersionInfo
{
   public abstract UUID getVersionUID();
   public abstract long getVersionCreationDate();
   public abstract boolean isInTrash();
   public abstract long getSize();
   public abstract long getCreationDate();
   public abstract long getModificationDate();
   public abstract int getFileAttributes();
   public abstract AHost getHost();
   public abstract String getPath();
   public abstract String getMetadata();
   public abstract boolean isPartial();
   public abstract int getBackupMethod();
   public abstract String getProjectName();
}
