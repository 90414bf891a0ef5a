/*
 * Integer codes telling whether a file version change created or deleted the version.
 */
package com.obsadex.client.net.repository;

public final class CFileVersionChangeType
{
   public static final int CREATED = 0;
   public static final int DELETED = 1;
}
