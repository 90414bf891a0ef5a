/*
 * Lists the distinct project names recorded in the Versions table, filtered on the IsVirtualHost
 * flag, and wraps each one in a ProjectNameEntity. The rows are read through one ResultSet that is
 * closed whether reading succeeds or fails, and SQL errors are wrapped in
 * ObsadexJDBCDatabaseException.
 */
package com.obsadex.client.net.repository.cache.database;

import com.obsadex.client.net.Converter;
import com.obsadex.common.conversion.CollectionConverter;
import com.obsadex.common.jdbc.ObsadexJDBCDatabase;
import com.obsadex.common.jdbc.ObsadexJDBCDatabaseException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public final class ProjectNameDAO {

    private final ObsadexJDBCDatabase database;

    public ProjectNameDAO(final ObsadexJDBCDatabase database) {
        super();
        this.database = database;
    }

    /**
     * Converter.getInt turns the boolean into the stored flag value. Rows with a NULL ProjectName
     * are left out, duplicates collapse through DISTINCT, and no order is imposed.
     */
    public ProjectNameEntity[] selectDistinct(final boolean virtualHost) throws ObsadexJDBCDatabaseException {
        final ResultSet _r = this.database
            .executeQuery(
                String.format(
                    "SELECT DISTINCT ProjectName FROM Versions WHERE ( ( ProjectName IS NOT NULL ) AND ( IsVirtualHost = %s ) );",
                    Converter.getInt(virtualHost)));
        final ArrayList<ProjectNameEntity> _result = new ArrayList<ProjectNameEntity>();
        try {
            while (_r.next()) {
                _result.add(new ProjectNameEntity(_r.getString("ProjectName")));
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
        return CollectionConverter.toArray(_result);
    }

}
