/*
 * A mutable int holder for out-parameters, read and written through plain accessors.
 */
package pl.belvotor.mobile.utils.referencedatatypes;

/**
 * An int holder; 0 until set.
 */
public class R_int {

	private int value;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
