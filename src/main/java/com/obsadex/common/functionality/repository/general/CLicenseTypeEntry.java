/*
 * Plain int codes for license types, with 0 kept for an unknown type.
 */
package com.obsadex.common.functionality.repository.general;

public final class CLicenseTypeEntry {
    public static final int UNKNOWN = 0;
    public static final int STANDARD = 1;
    public static final int ADVANCED = 2;
    public static final int BASIC = 3;
    public static final int SOHO = 4;
}
