/*
 * Integer codes the key classes return from getEncryptionMethod, one per class.
 */
package com.obsadex.common.cryptography;

public final class CEncryptionMethod {

  // FIELDS

  public static final int DEFAULT = 0;

  public static final int CUSTOM = 1;

  public static final int NONE = 2;

  public static final int SHARED = 3;

}
