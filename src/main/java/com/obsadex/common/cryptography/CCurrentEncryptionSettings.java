/*
 * Integer codes for the type of the current encryption settings: default or custom.
 */
package com.obsadex.common.cryptography;

public final class CCurrentEncryptionSettings {

  // FIELDS

  public static final int DEFAULT = 0;

  public static final int CUSTOM = 1;

}
