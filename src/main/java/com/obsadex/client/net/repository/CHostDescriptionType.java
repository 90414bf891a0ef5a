/*
 * Host description type code, which HostDescription maps to MobileDeviceDescription.
 */
package com.obsadex.client.net.repository;

public final class CHostDescriptionType
{
   public static final int MOBILE_DEVICE = 10;
}
