/*
 * Holds the identity, name and permission flags shared by every kind of briefcase share;
 * subclasses pass them in through this constructor and nothing changes them afterwards. The flags
 * are copied out of the sharing entry into a separate SharingPermissions object, so the share does
 * not keep the entry itself.
 */
package com.obsadex.client.net.repository;

import com.obsadex.common.functionality.repository.sharing.SharingPermissionsEntry;

import java.util.UUID;

public abstract class ABriefcaseShare
{
   private final UUID shareUID;
   private final String shareName;
   private final SharingPermissions permissions;
   
   public ABriefcaseShare(UUID shareUID, String shareName, SharingPermissionsEntry permissionsEntry)
   {
      this.shareUID = shareUID;
      this.shareName = shareName;
      // Copies the list, read, create and delete flags in that order. A null entry fails here with
      // NullPointerException.
      this.permissions = new SharingPermissions(permissionsEntry.isListAllowed(),
                                                permissionsEntry.isReadAllowed(),
                                                permissionsEntry.isCreateAllowed(),
                                                permissionsEntry.isDeleteAllowed());
   }
   
   public final UUID getShareUID()
   {
      return this.shareUID;
   }
   
   public final String getShareName()
   {
      return this.shareName;
   }
   
   public final SharingPermissions getPermissions()
   {
      return this.permissions;
   }
}
