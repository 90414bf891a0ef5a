/*
 * Turns data descriptions into JSON and measures the UTF-8 bytes of that JSON as a size and a
 * CRC32 checksum. Parse reads JSON back as a PartialDataDescription.
 */
package com.obsadex.common.datadescription;

import com.obsadex.common.conversion.UTF8Converter;
import com.obsadex.common.io.CRC32;
import com.obsadex.common.serialization.JsonSerializer;

public abstract class ADataDescriptionBase {

  // CONSTRUCTORS

  protected ADataDescriptionBase() { }

  // METHODS

  private static final byte[] serialize(final ADataDescriptionBase dataDescription) {

    byte[] result;

    String value = JsonSerializer.serialize(dataDescription);
    result = UTF8Converter.getBytes(value);

    return result;
  }

  public static final String getAsString(final ADataDescriptionBase dataDescription) {

    String result;

    result = JsonSerializer.serialize(dataDescription);

    return result;
  }

  public static final ADataDescriptionBase parse(final String value) {

    ADataDescriptionBase result = null;

    result = (ADataDescriptionBase) JsonSerializer.deserialize(value, PartialDataDescription.class);

    return result;
  }

  public static final long getSize(final ADataDescriptionBase dataDescription) {

    long result;

    // The size is the UTF-8 byte count, not the character count, so JSON holding one two-byte
    // character counts one more than its string length.
    byte[] valueAsBytes = serialize(dataDescription);
    result = (valueAsBytes == null) ? 0 : valueAsBytes.length;

    return result;
  }

  public static final String getChecksum(final ADataDescriptionBase dataDescription) {
    // Checksums the same bytes that getSize measures.
    return CRC32.calculate(serialize(dataDescription)).getAsString();
  }
}
