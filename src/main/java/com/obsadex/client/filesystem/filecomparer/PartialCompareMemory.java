/*
 * Preallocated scratch memory that callers can reuse across PartialFileComparer runs.
 */
package com.obsadex.client.filesystem.filecomparer;

public final class PartialCompareMemory
{
	public static final int MAX_VALUE=65536;
	private final char[][] headers;
	private final byte[] buffer;

	public PartialCompareMemory()
	{
		// The count table is indexed by a 16-bit word value and a header word position, so it
		// holds headers of up to 1024 bytes. The read buffer is 1 MiB.
		headers=new char[MAX_VALUE][512];
		buffer=new byte[1048576];
	}

	public int getBufferSize()
	{
		return buffer.length;
	}

	public char[][] getHeaders()
	{
		return headers;
	}

	public byte[] getBuffer()
	{
		return buffer;
	}
}
