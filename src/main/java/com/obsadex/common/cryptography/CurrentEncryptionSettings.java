/*
 * Immutable pair of a settings type code and a key checksum string, both stored as given.
 */
package com.obsadex.common.cryptography;

public final class CurrentEncryptionSettings {

  private final int type;

  private final String checksum;

  public CurrentEncryptionSettings(final int type, final String checksum) {
    this.type = type;
    this.checksum = checksum;
  }

  public int getType() {
    return this.type;
  }

  public String getChecksum() {
    return this.checksum;
  }

}
