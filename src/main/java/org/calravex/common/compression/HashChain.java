package org.calravex.common.compression;

final class HashChain {

	__Deflater64 deflater;
	int[] values;
	int[] positions;
	int[] lengths;
	
	public HashChain(__Deflater64 deflater) {
		this.deflater = deflater;
		values = new int[1000];
		positions = new int[1000];
		lengths = new int[1000];
	}

	static void grow(HashChain chain) {
		chain.values = __Deflater64.growInts(chain.values);
		chain.positions = __Deflater64.growInts(chain.positions);
		chain.lengths = __Deflater64.growInts(chain.lengths);
	}
}
