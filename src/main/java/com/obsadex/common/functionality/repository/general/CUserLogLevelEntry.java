/*
 * Int codes for user log severity, rising from INFO at 0.
 */
package com.obsadex.common.functionality.repository.general;

public final class CUserLogLevelEntry {
    public static final int INFO = 0;
    public static final int WARNING = 1;
    public static final int ERROR = 2;
}
