/*
 * Read-only view of a file path and its versions, implemented by FileInfo.
 */
package com.obsadex.client.net.repository;

public interface IFileInfo
{
   public abstract String getPath();
   public abstract IVersionInfo[] getVersions();
}
