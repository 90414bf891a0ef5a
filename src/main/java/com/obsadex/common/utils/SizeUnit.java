/*
 * Binary size units as powers of 1024; TB is long because 2^40 exceeds int range.
 */
package com.obsadex.common.utils;

public final class SizeUnit
{
	public static final int KB = 1024;
	public static final int MB = KB * KB;
	public static final int GB = KB * MB;
	public static final long TB = (long)KB * (long)GB;
}
