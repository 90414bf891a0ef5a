/*
 * Holds three int arrays, next, pos and prev, all of the given size.
 */
package org.calravex.common.compression;

final class WindowChain {

	int[] next;
	int[] pos;
	int[] prev;
	
	public WindowChain(int size) {
		this.next = new int[size];
        this.pos = new int[size];
        this.prev = new int[size];
	}
}
