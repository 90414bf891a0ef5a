/*
 * Integer codes naming two comparison modes: whole-file checksum or partial.
 */
package com.obsadex.client.filesystem.filecomparer;

public final class CComparsionMode
{
	public static final int CHECKSUM=0;

	public static final int PARTIAL=1;

}
