/*
 * Holds one int that callers read and overwrite in place; increment adds one and wraps past
 * Integer.MAX_VALUE as int arithmetic does.
 */
package com.obsadex.common.referencedatatypes;

/**
 * An int holder passed as an out-parameter or kept as a mutable counter in a map.
 */
public class R_int {

	private int value;

	public R_int(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void increment() {
		value++;
	}
}
