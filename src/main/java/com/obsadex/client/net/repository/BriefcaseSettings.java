/*
 * Immutable grouping of the virtual host, project name and encryption method code that describe a
 * briefcase. The values are stored as passed, with no null or range check.
 */
package com.obsadex.client.net.repository;

public final class BriefcaseSettings
{
   private final VirtualHost host;
   private final String projectName;
   private final int encryptionMethod;

   public BriefcaseSettings(VirtualHost host, String projectName, int encryptionMethod)
   {
      this.host = host;
      this.projectName = projectName;
      this.encryptionMethod = encryptionMethod;
   }

   public VirtualHost getHost()
   {
      return this.host;
   }

   public String getProjectName()
   {
      return this.projectName;
   }

   public int getEncryptionMethod()
   {
      return this.encryptionMethod;
   }
}
