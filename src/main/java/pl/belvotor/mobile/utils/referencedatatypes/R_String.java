/*
 * Narrows the generic R_Object holder to String and adds a constructor that sets a starting value
 * through setValue.
 */
package pl.belvotor.mobile.utils.referencedatatypes;

/**
 * A String holder; hasValue is true for any non-null value, the empty string included.
 */
public class R_String extends R_Object<String> {

	public R_String() {
	}

	public R_String(String value) {
		setValue(value);
	}
}
