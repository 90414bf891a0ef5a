/*
 * Plain int codes for the encryption method held in extended file-version entries.
 */
package com.obsadex.common.functionality.repository.general;

public final class CEncryptionMethodEntry {
    public static final int UNKNOWN = 0;
    public static final int DEFAULT = 1;
    public static final int CUSTOM = 2;
    public static final int NONE = 3;
    public static final int SHARED = 4;
}
