/*
 * Base for hosts: stores a required host name and a free-form description. The constructor and the
 * public setter run the same check, so no instance holds a null or empty name.
 */
package com.obsadex.client.net.repository;

import com.obsadex.common.exception.ObsadexException;

public abstract class AHost
{
   private String hostName;
   private String description;

   protected AHost(String hostName, String description)
      throws ObsadexException
   {
      // Going through the final setter keeps the name check in one place.
      this.setHostName(hostName);
      this.description = description;
   }

   /**
    * Null throws NullPointerException, while an empty string throws ObsadexException.
    */
   public final void setHostName(String hostName)
      throws ObsadexException
   {
      if (hostName == null)
         throw new NullPointerException();

      if (hostName.length() == 0)
         throw new ObsadexException("Host name empty value");

      this.hostName = hostName;
   }

   public final String getHostName()
   {
      return this.hostName;
   }

   public final String getDescription()
   {
      return this.description;
   }
}
