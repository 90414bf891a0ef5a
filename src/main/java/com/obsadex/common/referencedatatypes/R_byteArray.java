/*
 * Specializes the holder for byte arrays; the no-argument form starts with no array, so hasValue
 * is false.
 */
package com.obsadex.common.referencedatatypes;

/**
 * A byte array holder; the sized form starts with a zeroed array of that length.
 */
public class R_byteArray extends R_Object<byte[]> {

	public R_byteArray() {
	}

	public R_byteArray(int size) {
		setValue(new byte[size]);
	}
}
