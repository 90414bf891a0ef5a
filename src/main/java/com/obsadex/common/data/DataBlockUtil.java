/*
 * Decides from sizes and CRC32 strings whether a data block has data, a description or both, and
 * whether that matches its block type.
 */
package com.obsadex.common.data;

public final class DataBlockUtil {

  // METHODS

  public static boolean hasData(final long dataSize, final String dataCRC32) {
    // A part counts as present only with a positive size and a non-empty CRC string, so size 5
    // with a null CRC counts as absent.
    return (dataSize > 0) && (dataCRC32 != null) && (dataCRC32.length() > 0);
  }

  public static boolean hasDescription(final long descriptionSize, final String descriptionCRC32) {
    return (descriptionSize > 0) && (descriptionCRC32 != null) && (descriptionCRC32.length() > 0);
  }

  public static boolean hasDataAndDescription(
      final long dataSize,
      final String dataCRC32,
      final long descriptionSize,
      final String descriptionCRC32) {
    return
      hasData(dataSize, dataCRC32)
        && hasDescription(descriptionSize, descriptionCRC32);
  }

  public static boolean areParamsValid(
      final int dataBlockType,
      final long dataSize,
      final String dataCRC32,
      final long descriptionSize,
      final String descriptionCRC32) {

    boolean result = false;

    boolean hasData = hasData(dataSize, dataCRC32);
    boolean hasDescription = hasDescription(descriptionSize, descriptionCRC32);

    // With neither part present, every type is invalid; an unknown type code also stays false.
    if (hasData || hasDescription) {

      switch (dataBlockType) {
        // Partial and differential types require a description and accept data with or without it.
        // For example, data size 0 with a description of size 40 and a CRC gives true.
        case CDataBlockType.OBSADEX_PARTIAL:
        case CDataBlockType.RDIFF_PARTIAL_DIFFERENTIAL:
          result = hasDescription;
          break;
        // Regular blocks must have data and no description; data size 10 with a CRC and
        // description size 0 gives true.
        case CDataBlockType.OBSADEX_REGULAR:
          result = hasData && !hasDescription;
          break;
        case CDataBlockType.RDIFF_PARTIAL_FULL:
          result = hasData && hasDescription;
          break;
        case CDataBlockType.RDIFF_PARTIAL_INCREMENTAL:
          result = hasDescription && hasData;
      }
    }

    return result;
  }

}
