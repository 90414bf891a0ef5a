package org.calravex.common.compression;

final class HuffmanTree {

	int first[];
    int second[];

    public HuffmanTree(int size) {
        first = new int[size];
        second = new int[size];
    }
}
