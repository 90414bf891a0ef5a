/*
 * Integer lifecycle codes for an upload task: created, aborted or completed.
 */
package com.obsadex.client.net.repository;

public final class CUploadTaskStatus
{
   public static final int CREATED = 0;
   public static final int ABORTED = 1;
   public static final int COMPLETED = 2;
}
