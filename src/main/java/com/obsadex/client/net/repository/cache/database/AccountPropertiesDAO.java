/*
 * Maps the AccountProperties name/value table to a single AccountPropertiesEntity and back. select
 * loads every row into a map and then picks out four known names. update writes those same four
 * values back as separate statements through the shared ObsadexJDBCDatabase. Both directions must
 * agree on the four names used here.
 */
package com.obsadex.client.net.repository.cache.database;

import com.obsadex.common.jdbc.ObsadexJDBCDatabase;
import com.obsadex.common.jdbc.ObsadexJDBCDatabaseException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public final class AccountPropertiesDAO {

    private final ObsadexJDBCDatabase database;

    public AccountPropertiesDAO(final ObsadexJDBCDatabase database) {
        super();
        this.database = database;
    }

    /**
     * Reads the whole table first and parses it afterwards, so the ResultSet is closed before any
     * number parsing can throw. If several rows share a Name, the HashMap keeps whichever of them
     * was read last.
     */
    public AccountPropertiesEntity select() throws ObsadexJDBCDatabaseException {
        final ResultSet _r = this.database.executeQuery("SELECT * FROM AccountProperties");
        final HashMap<String, String> _aProperties = new HashMap<String, String>();
        try {
            while (_r.next()) {
                _aProperties.put(_r.getString("Name"),
                    _r.getString("Value"));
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
        // -1 marks a property not yet seen, so a stored value of -1 is handled exactly like a
        // missing row.
        long _capacity = -1;
        long _usedSpace = -1;
        int _productKeyExpiring = -1;
        int _licenseType = -1;
        for (final Map.Entry<String, String> _entry : _aProperties.entrySet()) {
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
            // Names other than these four are ignored. A value that is not a decimal number makes
            // Long.valueOf or Integer.valueOf throw NumberFormatException, which is not wrapped.
            if (_key.equals("Capacity")) {
                _capacity = Long.valueOf(_value);
            } else if (_key.equals("UsedSpace")) {
                _usedSpace = Long.valueOf(_value);
            } else if (_key.equals("IsProductKeyExpiring")) {
                _productKeyExpiring = Integer.valueOf(_value);
            } else if (_key.equals("LicenseType")) {
                _licenseType = Integer.valueOf(_value);
            }
        }
        // All four values must be present, or the result is null. Example: Capacity 100, UsedSpace
        // 40, IsProductKeyExpiring 0 and LicenseType 2 give an entity, but the same rows without
        // LicenseType give null.
        return (((_capacity != -1) && (_usedSpace != -1) && (_productKeyExpiring != -1) && (_licenseType != -1))
                ? new AccountPropertiesEntity(_capacity, _usedSpace, _productKeyExpiring, _licenseType)
                : null);
    }

    /**
     * Runs four statements in order and returns the sum of their update counts. The first three
     * change only rows that already exist, while the LicenseType row is inserted or replaced, so
     * it is created if absent. If a later statement fails, the earlier ones stay applied.
     */
    public int update(final AccountPropertiesEntity accountPropertiesEntity) throws ObsadexJDBCDatabaseException {
        return (this.database.executeUpdate(String.format(
            "UPDATE AccountProperties SET Value = %s WHERE Name = '%s';",
            accountPropertiesEntity.getCapacity(),
            "Capacity")) + this.database.executeUpdate(String.format(
                "UPDATE AccountProperties SET Value = %s WHERE Name = '%s';",
                accountPropertiesEntity.getUsedSpace(),
                "UsedSpace")) + this.database.executeUpdate(String.format(
                    "UPDATE AccountProperties SET Value = %s WHERE Name = '%s';",
                    accountPropertiesEntity.isProductKeyExpiring(),
                    "IsProductKeyExpiring")) + this.database.executeUpdate(String.format(
                        "INSERT OR REPLACE INTO AccountProperties (Name, Value) VALUES ( '%s', %s );",
                        "LicenseType",
                        accountPropertiesEntity.getLicenseType())));
    }

}
