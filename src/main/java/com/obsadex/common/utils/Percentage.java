/*
 * Converts a part of a whole to a truncated whole-number percentage and back, using float
 * arithmetic; a zero base gives 0.
 */
package com.obsadex.common.utils;

public final class Percentage
{
	public static byte getPercentage(final long value, final long baseValue)
	{
		return (byte)(baseValue == 0 ? 0f : ((float)value / (float)baseValue) * 100f);
	}

	public static long getValue(final byte percentage, final long baseValue)
	{
		return (long)(baseValue == 0 ? 0f : ((float)percentage / 100f) * (float)baseValue);
	}
}
