/*
 * Share as seen by a member. It is built from a member entry, passes the UID, name and permissions
 * to the base class, and adds the owner's name.
 */
package com.obsadex.client.net.repository;

import com.obsadex.common.functionality.repository.sharing.BriefcaseShareMemberEntry;

public final class MemberBriefcaseShare
   extends ABriefcaseShare
{
   private final String ownerName;
   
   public MemberBriefcaseShare(BriefcaseShareMemberEntry entry)
   {
      super(entry.getShareUID(),
            entry.getShareName(),
            entry.getPermissions());
      this.ownerName = entry.getOwnerName();
   }

   public String getOwnerName()
   {
      return this.ownerName;
   }
}
