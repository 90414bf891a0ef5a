/*
 * Plain int codes, not an enum, for the backup method of a file version.
 */
package com.obsadex.common.functionality.repository.general;

public final class CBackupMethodEntry {
    /**
     * UNKNOWN is 0, unlike -1, the entries' field default.
     */
    public static final int UNKNOWN = 0;
    public static final int REGULAR = 1;
    public static final int PARTIAL = 2;
    public static final int PARTIAL_DIFFERENTIAL = 3;
    public static final int PARTIAL_INCREMENTAL = 4;
}
