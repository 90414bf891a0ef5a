/*
 * Integer codes that mark a data block as created or updated.
 */
package com.obsadex.client.net.repository;

public final class CDataBlockStatus
{
   public static final int CREATED = 0;
   public static final int UPDATED = 1;
}
