/*
 * Int codes for a version's status, as in VersionStatus fields.
 */
package com.obsadex.common.functionality.repository.general;

public final class CVersionStatusEntry {
    public static final int UNKNOWN = 0;
    public static final int VERIFIED = 1;
    public static final int DELETED = 2;
}
