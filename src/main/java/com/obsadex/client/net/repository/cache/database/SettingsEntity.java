/*
 * Immutable snapshot of the Settings table as read by SettingsDAO: the cache database version text
 * plus four UTC timestamps, each -1 when its row was missing or held null, and a null version in
 * the same case.
 */
package com.obsadex.client.net.repository.cache.database;

public final class SettingsEntity {

    /**
     * Null when the CacheDatabaseVersion row is missing or its value is null.
     */
    private final String databaseVersion;
    /**
     * -1 here and in the three timestamps below marks a missing or null row, so a stored -1 cannot
     * be told apart from an absent one.
     */
    private final long localHostsTimestampUTC;
    private final long localPropertiesTimestampUTC;
    private final long localPhysicalHostVersionsTimestampUTC;
    private final long localVirtualHostVersionsTimestampUTC;

    public SettingsEntity(final String databaseVersion,
                          final long localHostsTimestampUTC,
                          final long localPropertiesTimestampUTC,
                          final long localPhysicalHostVersionsTimestampUTC,
                          final long localVirtualHostVersionsTimestampUTC) {
        super();
        this.databaseVersion = databaseVersion;
        this.localHostsTimestampUTC = localHostsTimestampUTC;
        this.localPropertiesTimestampUTC = localPropertiesTimestampUTC;
        this.localPhysicalHostVersionsTimestampUTC = localPhysicalHostVersionsTimestampUTC;
        this.localVirtualHostVersionsTimestampUTC = localVirtualHostVersionsTimestampUTC;
    }

    public String getDatabaseVersion() {
        return this.databaseVersion;
    }

    public long getLocalHostsTimestampUTC() {
        return this.localHostsTimestampUTC;
    }

    public long getLocalPropertiesTimestampUTC() {
        return this.localPropertiesTimestampUTC;
    }

    public long getLocalPhysicalHostVersionsTimestampUTC() {
        return this.localPhysicalHostVersionsTimestampUTC;
    }

    public long getLocalVirtualHostVersionsTimestampUTC() {
        return this.localVirtualHostVersionsTimestampUTC;
    }

}
