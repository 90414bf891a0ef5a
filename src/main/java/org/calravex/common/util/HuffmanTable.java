/*
 * A mutable holder: minBits is public and not final, so building the table can set it after
 * construction.
 */
package org.calravex.common.util;

/**
 * Bit lengths of a Huffman code table; Inflater64 reads each code starting from minBits, the
 * shortest non-zero length, which building the table sets.
 */
public final class HuffmanTable {

	public int minBits;

	public HuffmanTable(int minBits) {
		this.minBits = minBits;
	}
}
