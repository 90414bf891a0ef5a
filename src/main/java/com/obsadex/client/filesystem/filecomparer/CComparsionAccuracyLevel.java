/*
 * Integer codes selecting how many checksum mismatches PartialFileComparer tolerates per block.
 */
package com.obsadex.client.filesystem.filecomparer;

public final class CComparsionAccuracyLevel
{
	public static final int LOW=0;

	public static final int NORMAL=1;

	public static final int HIGH=2;

}
