package pl.belvotor.mobile.utils.referencedatatypes;

/**
 * An int array holder; hasValue is false while the array is null.
 */
public class R_intArray extends R_Object<int[]> {
}
