package com.obsadex.common.compression;

/** Generické úrovně komprimace.
 * Pro jednotlivé algoritmy komprimace budou úrovně namapovány na konkrétní hodnoty.
 */
public final class CCompressionLevel
{
	/** Nejmenší komprimace. */
	public static final int LOWEST = 0;
	
	/** Normální komprimace. */
	public static final int NORMAL = 1;
	
	/** Nejvyšší komprimace. */
	public static final int HIGHEST = 2;
}
