/*
 * Integer codes for how a version is backed up, ranging from regular to partial incremental.
 */
package com.obsadex.client.net.repository;

public final class CBackupMethod
{
   public static final int REGULAR = 0;
   public static final int PARTIAL = 1;
   public static final int PARTIAL_DIFFERENTIAL = 2;
   public static final int PARTIAL_INCREMENTAL = 3;
}
