/*
 * Holds long lower and upper bounds; the lower bound is zero.
 */
package com.obsadex.common.utils;

public final class UTCDateTime {
	//9999-12-31 23:59:59
    public static final long MAX_VALUE = 253402300799000L;
    //1970-01-01 00:00:00
    public static final long MIN_VALUE = 0;
}
