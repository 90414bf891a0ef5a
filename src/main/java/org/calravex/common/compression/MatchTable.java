/*
 * Holds four int arrays, head, tail, cursor and count, each with 1000 entries.
 */
package org.calravex.common.compression;

final class MatchTable {

	int[] head;
	int[] tail;
	int[] cursor;
	int[] count;
	
	public MatchTable() {
		this.head = new int[1000];
        this.tail = new int[1000];
        this.cursor = new int[1000];
        this.count = new int[1000];
	}

}
