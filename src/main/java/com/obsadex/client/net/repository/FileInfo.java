/*
 * Groups a flat array of version entries into one FileInfo per run of equal paths, wrapping each
 * entry in a VersionInfo. create makes a single pass and starts a new group whenever the path
 * changes, so entries for one path must arrive together. getVersions returns the collected
 * versions as an array.
 */
package com.obsadex.client.net.repository;

import com.obsadex.common.conversion.CollectionConverter;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.functionality.repository.general.FileVersionEntry;

import java.util.ArrayList;

public final class FileInfo
   implements IFileInfo
{
   private final String path;
   private final ArrayList<IVersionInfo> versions;
   
   static public IFileInfo[] create(final AHost host, final String projectName, final FileVersionEntry[] entries)
      throws ObsadexException
   {
      final ArrayList<IFileInfo> _result = new ArrayList<>();

      // Null until the first entry, so an empty input gives an empty result.
      FileInfo _fileInfo = null;
      
      for (final FileVersionEntry e : entries)
      {
         final VersionInfo _versionInfo = new VersionInfo(e, host, projectName);
         
         if (_fileInfo == null)
         {
            _fileInfo = new FileInfo(e.getPath());
            _fileInfo.addVersion(_versionInfo);
         }
         else if (_fileInfo.getPath().equals(e.getPath()))
         {
            _fileInfo.addVersion(_versionInfo);
         }
         else
         {
            // The path changed, so the finished group is emitted first. The paths a, a, b, a give
            // three groups: a, b and a again.
            _result.add(_fileInfo);
            
            _fileInfo = new FileInfo(e.getPath());
            _fileInfo.addVersion(_versionInfo);
         }
      }
      
      // The last group is emitted only here.
      if (_fileInfo != null)
         _result.add(_fileInfo);

      return CollectionConverter.<IFileInfo> toArray(_result);
   }
   
   public FileInfo(String path)
   {
      this.path = path;
      this.versions = new ArrayList<IVersionInfo>();
   }
   
   public void addVersion(final IVersionInfo version)
   {
      this.versions.add(version);
   }

   @Override
   public String getPath()
   {
      return this.path;
   }
   
   @Override
   public IVersionInfo[] getVersions()
   {
      return CollectionConverter.<IVersionInfo> toArray(this.versions);
   }
}
