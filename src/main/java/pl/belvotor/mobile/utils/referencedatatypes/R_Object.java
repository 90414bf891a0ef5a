package pl.belvotor.mobile.utils.referencedatatypes;

/**
 * A holder passed as an out-parameter: a callback sets the value, the caller reads it back. The same
 * holder as the library's.
 */
public class R_Object<T> extends com.obsadex.common.referencedatatypes.R_Object<T> {
}
