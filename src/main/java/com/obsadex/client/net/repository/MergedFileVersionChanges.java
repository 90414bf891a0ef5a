/*
 * Keeps the latest cached change per path for one project and turns the changes into
 * FileVersionChange objects on demand. add ignores changes from other projects and replaces any
 * earlier change for the same path. getChanges builds the array, sorts it by change date and
 * caches it until the next accepted add.
 */
package com.obsadex.client.net.repository;

import com.obsadex.client.net.repository.cache.VersionChange;
import com.obsadex.common.exception.ObsadexExecutionException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class MergedFileVersionChanges
{
   private final AHost host;
   private final String projectName;
   private FileVersionChange[] changes;
   private final HashMap<String, VersionChange> mergedChanges;
   
   public MergedFileVersionChanges(AHost host, String projectName)
   {
      this.host = host;
      this.projectName = projectName;
      this.changes = null;
      this.mergedChanges = new HashMap<>();
   }
   
   public void add(VersionChange change)
   {
      if (this.projectName.equals(change.getProjectName()))
      {
         // The later change wins: a second change for the same path replaces the first.
         if (this.mergedChanges.containsKey(change.getPath()))
            this.mergedChanges.remove(change.getPath());

         this.mergedChanges.put(change.getPath(), change);
         this.changes = null;
      }
   }
   
   public FileVersionChange[] getChanges()
      throws ObsadexExecutionException
   {
      // With no accepted changes, this returns null rather than an empty array.
      if ((this.changes == null) && (this.mergedChanges.size() > 0))
      {
         this.changes = new FileVersionChange[this.mergedChanges.size()];
         
         int _i = 0;
         for (Map.Entry<String, VersionChange> item : this.mergedChanges.entrySet())
         {
            this.changes[_i] = new FileVersionChange(item.getValue(), this.host);
            _i++;
         }
         
         Arrays.sort(this.changes, new FileVersionChangeComparer());
      }

      return this.changes;
   }
}
