/*
 * Immutable pair of the user and admin timestamps for host settings. The constructor takes them as
 * UTC values and stores them unchanged.
 */
package com.obsadex.client.net.repository;

public final class HostSettingsTimestamps
{
   private final long userTimestamp;
   private final long adminTimestamp;

   public HostSettingsTimestamps(long userTimestampUTC, long adminTimestampUTC)
   {
      this.userTimestamp = userTimestampUTC;
      this.adminTimestamp = adminTimestampUTC;
   }

   public long getUserTimestamp()
   {
      return this.userTimestamp;
   }

   public long getAdminTimestamp()
   {
      return this.adminTimestamp;
   }
}
