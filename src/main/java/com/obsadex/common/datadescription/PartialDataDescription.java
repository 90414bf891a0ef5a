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
    // Converted lazily on first call. The int form is then dropped, so only the byte array
    // remains.
    if (this.header == null) {
      this.header = ByteTool.convertToByteArray(this.headerInts);
      this.headerInts = null;
    }
    return this.header;
  }

  public void setHeader(final byte[] value) {
    this.header = value;
    // Clears the int form so a later get returns this value.
    this.headerInts = null;
  }

  public byte[] getPartChecksum() {
    if (this.partChecksum == null) {
      this.partChecksum = ByteTool.convertToByteArray(this.partChecksumInts);
      this.partChecksumInts = null;
    }
    return this.partChecksum;
  }

  public void setPartChecksum(final byte[] value) {
    this.partChecksum = value;
    this.partChecksumInts = null;
  }

  public int getPartSize() {
    return this.partSize;
  }

  public void setPartSize(final int value) {
    this.partSize = value;
  }
}
