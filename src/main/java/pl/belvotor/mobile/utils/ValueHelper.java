/*
 * Reports the first null among a method's named values through LogHelper.logEAndThrow. checkParams
 * and checkValues differ only in the kind word, "param" or "value", that they pass to check. check
 * walks the varargs in order and builds the message from the class name, the method name and the
 * kind, followed by the value's name in parentheses and "is null".
 */
package pl.belvotor.mobile.utils;

import com.obsadex.common.exception.ObsadexException;

/**
 * Null checks for a method's parameters and for the values it obtains, logged and thrown through
 * LogHelper.logEAndThrow.
 */
public final class ValueHelper {

	/**
	 * A value with the name it is reported under.
	 */
	public static final class Value<T> {
		public final String name;
		public final T value;

		public Value(String name, T value) {
			this.name = name;
			this.value = value;
		}
	}

	/**
	 * Throws for the first null parameter, e.g. "ContactHelperSDK5 : readFromDevice : param
	 * (context) is null".
	 */
	public static void checkParams(String cName, String fName, Value<?>... params) throws ObsadexException {
		check(cName, fName, "param", params);
	}

	/**
	 * Throws for the first null value, e.g. "SmsMmsHelper : saveToDevice : value (content
	 * resolver) is null".
	 */
	public static void checkValues(String cName, String fName, Value<?>... values) throws ObsadexException {
		check(cName, fName, "value", values);
	}

	private static void check(String cName, String fName, String kind, Value<?>[] values) throws ObsadexException {
		// A caller passing null as the whole varargs array gets no check and no error.
		if (values == null) {
			return;
		}
		for (Value<?> _v : values) {
			// A null Value entry is skipped; only a wrapper whose value is null is reported. For
			// example, name "context" with kind "param" gives "param (context) is null".
			if (_v != null && _v.value == null) {
				LogHelper.logEAndThrow(cName, fName, kind + " (" + _v.name + ") is null");
			}
		}
	}
}
