package com.obsadex.common.compression;

/** Metody komprimace. */
public final class CCompressionMethod
{
	/** Bez komprimace. */
	public static final int NONE = 0;
	
	/** Komprimační algoritmus Deflate64. */
	public static final int DEFLATE64 = 1;
	
	/** Komprimační algoritmus Deflate. */
	public static final int DEFLATE = 2;
}
