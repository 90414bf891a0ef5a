/*
 * Plain int codes for the compression method held in file-version entries.
 */
package com.obsadex.common.functionality.repository.general;

public final class CCompressionMethodEntry {
    public static final int UNKNOWN = 0;
    public static final int NONE = 1;
    public static final int DEFLATE = 2;
    public static final int DEFLATE64 = 3;
}
