package org.calravex.common.compression;

final class WindowChain {

	final __Deflater64 deflater;
	int[] values;
	int[] positions;
	int[] lengths;
	
	public WindowChain(__Deflater64 deflater, int size) {
		this.deflater = deflater;
		this.values = new int[size];
        this.positions = new int[size];
        this.lengths = new int[size];
	}
}
