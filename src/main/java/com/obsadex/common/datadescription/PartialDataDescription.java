package com.obsadex.common.datadescription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.utils.ByteTool;

public final class PartialDataDescription extends ADataDescriptionBase {

  // FIELDS

  private byte[] header;

  /**
   * JSON carries the byte arrays as int arrays.
   */
  @Expose
  @SerializedName("Header")
  private int[] headerInts;

  private byte[] partChecksum;

  @Expose
  @SerializedName("PartChecksum")
  private int[] partChecksumInts;

  @Expose
  @SerializedName("PartSize")
  private int partSize;

  // METHODS

  public byte[] getHeader() {
    // Converted lazily on first call. The int form is kept, so it can still be serialized.
    if (this.header == null) {
      this.header = ByteTool.convertToByteArray(this.headerInts);
    }
    return this.header;
  }

  public void setHeader(final byte[] value) {
    this.header = value;
    // Updates the int form to match, so it is the one serialized.
    this.headerInts = ByteTool.convertToIntArray(value);
  }

  public byte[] getPartChecksum() {
    if (this.partChecksum == null) {
      this.partChecksum = ByteTool.convertToByteArray(this.partChecksumInts);
    }
    return this.partChecksum;
  }

  public void setPartChecksum(final byte[] value) {
    this.partChecksum = value;
    this.partChecksumInts = ByteTool.convertToIntArray(value);
  }

  public int getPartSize() {
    return this.partSize;
  }

  public void setPartSize(final int value) {
    this.partSize = value;
  }
}
