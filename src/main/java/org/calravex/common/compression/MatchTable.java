package org.calravex.common.compression;

final class MatchTable {

	final __Deflater64 deflater;
	int[] values;
	int[] positions;
	int[] lengths;
	int[] distances;
	
	public MatchTable(__Deflater64 deflater) {
		this.deflater = deflater;
		this.values = new int[1000];
        this.positions = new int[1000];
        this.lengths = new int[1000];
        this.distances = new int[1000];
	}

}
