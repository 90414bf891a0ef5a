/*
 * Integer codes for data block types, which DataBlockUtil.areParamsValid checks against whether a
 * block has data and a description.
 */
package com.obsadex.common.data;

public final class CDataBlockType {

  // FIELDS

  public static final int OBSADEX_REGULAR = 0;

  public static final int OBSADEX_PARTIAL = 1;

  public static final int RDIFF_PARTIAL_FULL = 2;

  public static final int RDIFF_PARTIAL_DIFFERENTIAL = 3;

  public static final int RDIFF_PARTIAL_INCREMENTAL = 4;

}
