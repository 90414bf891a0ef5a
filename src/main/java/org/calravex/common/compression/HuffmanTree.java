/*
 * Holds a code array and a length array, both of the given size.
 */
package org.calravex.common.compression;

final class HuffmanTree {

	int code[];
    int length[];

    public HuffmanTree(int size) {
        code = new int[size];
        length = new int[size];
    }
}
