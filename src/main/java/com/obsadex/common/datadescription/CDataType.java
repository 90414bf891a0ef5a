/*
 * Integer codes for data types: regular, partial, and three partial rdiff kinds.
 */
package com.obsadex.common.datadescription;

public final class CDataType {

  // FIELDS

  public static final int REGULAR = 0;

  public static final int PARTIAL = 1;

  public static final int PARTIAL_RDIFF_SIGNATURE = 2;

  public static final int PARTIAL_RDIFF_DATA = 3;

  public static final int PARTIAL_RDIFF_DELTA = 4;

}
