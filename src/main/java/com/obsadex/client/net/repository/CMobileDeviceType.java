/*
 * Integer codes that tell a phone from a tablet, spaced ten apart.
 */
package com.obsadex.client.net.repository;

public final class CMobileDeviceType
{
   public static final int PHONE = 10;
   public static final int TABLET = 20;
}
