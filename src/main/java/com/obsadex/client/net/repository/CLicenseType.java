/*
 * Integer license tier codes, numbered upward from zero for basic.
 */
package com.obsadex.client.net.repository;

public final class CLicenseType
{
   public static final int BASIC = 0;
   public static final int STANDARD = 1;
   public static final int ADVANCED = 2;
   public static final int SOHO = 3;
}
