/*
 * A mutable boolean holder for out-parameters. It is primitive, so it can never hold null.
 */
package pl.belvotor.mobile.utils.referencedatatypes;

/**
 * A boolean holder; false until set.
 */
public class R_boolean {

	private boolean value;

	public boolean getValue() {
		return value;
	}

	public void setValue(boolean value) {
		this.value = value;
	}
}
