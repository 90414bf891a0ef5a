/*
 * Turns a cached VersionChange into a client-side record. The record holds the path, a VersionInfo
 * rebuilt from the change's version fields and the given host, the time of the change, and its
 * type. Every value is read once in the constructor and never reassigned, which lets
 * FileVersionChangeComparer sort by date and MergedFileVersionChanges cache the sorted array.
 */
package com.obsadex.client.net.repository;

import com.obsadex.client.net.repository.cache.VersionChange;
import com.obsadex.common.exception.ObsadexExecutionException;

public final class FileVersionChange
{
   private final String path;
   private final VersionInfo versionInfo;
   private final long changeDateUTC;
   private final int changeType;

   /**
    * Builds a VersionInfo from a cached change; any ObsadexExecutionException from that construction
    * propagates.
    */
   public FileVersionChange(VersionChange change, AHost host)
      throws ObsadexExecutionException
   {
      this.path = change.getPath();
      // Arguments follow VersionInfo's positional order. The path is passed again as the last
      // argument, so the field and the VersionInfo hold the same value.
      this.versionInfo = new VersionInfo(change.getVersionUID(),
                                         change.getVersionCreationDateUTC(),
                                         change.isInTrash(),
                                         change.getSize(),
                                         change.getCreationDateUTC(),
                                         change.getModificationDateUTC(),
                                         change.getFileAttributes(),
                                         host,
                                         change.getCompressionMethod(),
                                         change.getMetadata(),
                                         change.isPartial(),
                                         change.getBackupMethod(),
                                         change.getProjectName(),
                                         change.getPath());
      // The change time is the version's modification date, which FileVersionChangeComparer uses
      // to order changes.
      this.changeDateUTC = change.getVersionModificationDate();
      // The type is taken straight from the version status, with no mapping.
      this.changeType = change.getVersionStatus();
   }

   public String getPath()
   {
      return this.path;
   }

   public IVersionInfo getVersionInfo()
   {
      return this.versionInfo;
   }

   public long getChangeDateUTC()
   {
      return this.changeDateUTC;
   }

   public int getChangeType()
   {
      return this.changeType;
   }
}
