/*
 * Integer accuracy levels for partial uploads, from 0 for low to 2 for high.
 */
package com.obsadex.client.net.repository;

public final class CPartialUploadAccuracyLevel
{
   public static final int LOW = 0;
   public static final int NORMAL = 1;
   public static final int HIGH = 2;
}
