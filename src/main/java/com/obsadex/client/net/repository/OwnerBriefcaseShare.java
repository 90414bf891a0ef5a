/*
 * Share as seen by its owner. Besides the base UID, name and permissions, it records when the
 * share was created and when it expires, which member it was granted to, and which path it covers.
 * It can be built from raw values or from an owner entry, whose fields the second constructor
 * passes through the first.
 */
package com.obsadex.client.net.repository;

import com.obsadex.common.functionality.repository.sharing.BriefcaseShareOwnerEntry;
import com.obsadex.common.functionality.repository.sharing.SharingPermissionsEntry;

import java.util.UUID;

public final class OwnerBriefcaseShare
   extends ABriefcaseShare
{
   private final long creationDate;
   private final String memberName;
   private final String sharedPath;
   private final long expirationDate;

   /**
    * Timestamps arrive as UTC and are stored unchanged; nothing checks that expiration comes after
    * creation.
    */
   public OwnerBriefcaseShare(UUID shareUID,
                              String shareName,
                              long creationDateUTC,
                              String memberName,
                              String sharedPath,
                              long expirationDateUTC,
                              SharingPermissionsEntry permissionsEntry)
   {
      super(shareUID,
            shareName,
            permissionsEntry);
      this.creationDate = creationDateUTC;
      this.memberName = memberName;
      this.sharedPath = sharedPath;
      this.expirationDate = expirationDateUTC;
   }

   public OwnerBriefcaseShare(BriefcaseShareOwnerEntry entry)
   {
      // memberName and sharedPath are adjacent strings, so swapping them would still compile.
      this(entry.getShareUID(),
           entry.getShareName(),
           entry.getCreationDateUTC(),
           entry.getMemberName(),
           entry.getSharedPath(),
           entry.getExpirationDateUTC(),
           entry.getPermissions());
   }
   
   public long getCreationDate()
   {
      return this.creationDate;
   }

   public String getMemberName()
   {
      return this.memberName;
   }

   public String getSharedPath()
   {
      return this.sharedPath;
   }
   
   public long getExpirationDate()
   {
      return this.expirationDate;
   }
}
