/*
 * Holds three parallel int arrays of 1000 entries; allocate passes each through Deflater64.expand
 * in turn.
 */
package org.calravex.common.compression;

final class HashChain {

	int[] key;
	int[] link;
	int[] value;
	
	public HashChain() {
		key = new int[1000];
		link = new int[1000];
		value = new int[1000];
	}

	void allocate() {
		key = Deflater64.expand(key);
		link = Deflater64.expand(link);
		value = Deflater64.expand(value);
	}
}
