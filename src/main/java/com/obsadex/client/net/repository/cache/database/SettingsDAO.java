/*
 * Loads the Settings name/value table into one SettingsEntity and updates three of its timestamp
 * rows. select reads all rows into a map and closes the ResultSet before parsing the cache
 * database version and four UTC timestamps. Each update method rewrites a single named row with
 * UPDATE, so it changes nothing when that row is absent.
 */
package com.obsadex.client.net.repository.cache.database;

import com.obsadex.common.jdbc.ObsadexJDBCDatabase;
import com.obsadex.common.jdbc.ObsadexJDBCDatabaseException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public final class SettingsDAO {

    private final ObsadexJDBCDatabase database;

    public SettingsDAO(final ObsadexJDBCDatabase database) {
        super();
        this.database = database;
    }

    /**
     * Unlike AccountPropertiesDAO.select, this always returns an entity, with missing settings
     * left as -1 timestamps or a null version.
     */
    public SettingsEntity select() throws ObsadexJDBCDatabaseException {
        final ResultSet _r = this.database.executeQuery("SELECT Name, Value FROM Settings;");
        final HashMap<String, String> _settings = new HashMap<String, String>();
        try {
            while (_r.next()) {
                _settings.put(_r.getString("Name"), _r.getString("Value"));
            }
        } catch (final SQLException e) {
            throw new ObsadexJDBCDatabaseException(13, e.getMessage());
        } finally {
            try {
                _r.close();
            } catch (final SQLException e) {
                throw new ObsadexJDBCDatabaseException(14, e.getMessage());
            }
        }
        String _databaseVersion = null;
        long _localHostsTimestampUTC = -1;
        long _localPropertiesTimestampUTC = -1;
        long _localPhysicalHostVersionsTimestampUTC = -1;
        long _localVirtualHostVersionsTimestampUTC = -1;
        // Rows with a null name or value are skipped and unlisted names are ignored. A non-numeric
        // timestamp makes Long.valueOf throw NumberFormatException, which is not wrapped.
        for (final Map.Entry<String, String> _entry : _settings.entrySet()) {
            if (_entry == null) {
                continue;
            }
            final String _key = _entry.getKey();
            if (_key == null) {
                continue;
            }
            final String _value = _entry.getValue();
            if (_value == null) {
                continue;
            }
            if (_key.equals("LocalHostsTimestampUTC")) {
                _localHostsTimestampUTC = Long.valueOf(_value);
            } else if (_key.equals("LocalPropertiesTimestampUTC")) {
                _localPropertiesTimestampUTC = Long.valueOf(_value);
            } else if (_key.equals("LocalPhysicalHostVersionsTimestampUTC")) {
                _localPhysicalHostVersionsTimestampUTC = Long.valueOf(_value);
            } else if (_key.equals("LocalVirtualHostVersionsTimestampUTC")) {
                _localVirtualHostVersionsTimestampUTC = Long.valueOf(_value);
            } else if (_key.equals("CacheDatabaseVersion")) {
                // The version is kept as raw text, without any parsing.
                _databaseVersion = _value;
            }
        }
        // Example: a table holding only CacheDatabaseVersion and LocalHostsTimestampUTC gives an
        // entity with those two values and -1 for the other three timestamps.
        return new SettingsEntity(
            _databaseVersion,
            _localHostsTimestampUTC,
            _localPropertiesTimestampUTC,
            _localPhysicalHostVersionsTimestampUTC,
            _localVirtualHostVersionsTimestampUTC);
    }

    /**
     * Returns the update count, which is 0 if there is no LocalPropertiesTimestampUTC row; the
     * timestamp is written unquoted as a number.
     */
    public int updateLocalPropertiesTimestampUTC(final long timestamp) throws ObsadexJDBCDatabaseException {
        return this.database.executeUpdate(String.format("UPDATE Settings SET Value = %s WHERE Name = '%s';",
            timestamp, "LocalPropertiesTimestampUTC"));
    }

    /**
     * Works like updateLocalPropertiesTimestampUTC but targets the physical-host versions row; the
     * virtual-host method below does the same for its own row.
     */
    public int updateLocalPhysicalHostVersionsTimestampUTC(final long timestamp) throws ObsadexJDBCDatabaseException {
        return this.database.executeUpdate(String.format("UPDATE Settings SET Value = %s WHERE Name = '%s';",
            timestamp,
            "LocalPhysicalHostVersionsTimestampUTC"));
    }

    public int updateLocalVirtualHostVersionsTimestampUTC(final long timestamp) throws ObsadexJDBCDatabaseException {
        return this.database.executeUpdate(String.format("UPDATE Settings SET Value = %s WHERE Name = '%s';",
            timestamp,
            "LocalVirtualHostVersionsTimestampUTC"));
    }

}
