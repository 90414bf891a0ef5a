package pl.belvotor.mobile.utils.referencedatatypes;

/**
 * A holder passed as an out-parameter: a callback sets the value, the caller reads it back.
 */
public class R_Object<T> {

	private T value;

	public T getValue() {
		return value;
	}

	public void setValue(T value) {
		this.value = value;
	}

	public boolean hasValue() {
		return value != null;
	}
}
