/*
 * Holds the parallel symbols and values arrays that Inflater64.buildTree fills. growBytes returns
 * a copy resized by remaining, truncating when negative, or the same array when remaining is zero.
 */
package org.calravex.common.compression;

public final class CodeTable {

	public int[] symbols;
	public int[] values;

	private CodeTable() {}

	CodeTable(byte unused) {
		this();
	}

	public static byte[] growBytes(byte[] buffer, int remaining)
    {
        if (remaining != 0)
        {
            byte[] newBuffer = new byte[buffer.length + remaining];
            System.arraycopy(buffer, 0, newBuffer, 0,
            		remaining > 0 ? buffer.length : newBuffer.length);
            buffer = newBuffer;
        }
        return buffer;
    }
}
