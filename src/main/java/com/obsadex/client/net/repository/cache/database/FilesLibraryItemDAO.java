/*
 * Reads and writes FilesLibrary rows, each holding an identifier, a path and an int persistence
 * flag. The private select runs a query and maps each row to a FilesLibraryItemEntity. The public
 * methods look up one item or all non-persistent ones, insert rows, store the flag, and delete by
 * identifier or by path. Paths are embedded as SQL string literals with their single quotes
 * doubled.
 */
package com.obsadex.client.net.repository.cache.database;

import com.obsadex.common.conversion.CollectionConverter;
import com.obsadex.common.jdbc.ObsadexJDBCDatabase;
import com.obsadex.common.jdbc.ObsadexJDBCDatabaseException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.UUID;

public final class FilesLibraryItemDAO {

    private final ObsadexJDBCDatabase database;

    public FilesLibraryItemDAO(final ObsadexJDBCDatabase database) {
        super();
        this.database = database;
    }

    /**
     * The query must return Identifier, Path and IsPersistent columns, and getInt reads a NULL
     * IsPersistent as 0.
     */
    private FilesLibraryItemEntity[] select(final String commandText) throws ObsadexJDBCDatabaseException {
        final ResultSet _r = this.database.executeQuery(commandText);
        final ArrayList<FilesLibraryItemEntity> _result = new ArrayList<FilesLibraryItemEntity>();
        try {
            while (_r.next()) {
                _result.add(new FilesLibraryItemEntity(
                    _r.getString("Identifier"),
                    _r.getString("Path"),
                    _r.getInt("IsPersistent")));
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

    /**
     * A null array from select gives null; otherwise the first matching row is returned.
     */
    public FilesLibraryItemEntity select(final UUID identifier) throws ObsadexJDBCDatabaseException {
        final FilesLibraryItemEntity[] _items = this.select(String.format(
            "SELECT Identifier, Path, IsPersistent FROM FilesLibrary WHERE Identifier = '%s';",
            identifier.toString()));
        return ((_items == null) ? null : _items[0]);
    }

    /**
     * Returns every item whose stored flag is 0.
     */
    public FilesLibraryItemEntity[] selectNotPersistent() throws ObsadexJDBCDatabaseException {
        return this.select("SELECT Identifier, Path, IsPersistent FROM FilesLibrary WHERE IsPersistent = 0;");
    }

    public int insert(final FilesLibraryItemEntity filesLibraryItemEntity) throws ObsadexJDBCDatabaseException {
        // Single quotes in the path are doubled so the literal stays intact; for example, it's
        // becomes it''s.
        final String _path = filesLibraryItemEntity.getPath();
        return this.database.executeUpdate(String.format(
            "INSERT INTO FilesLibrary ( Identifier, Path, IsPersistent ) VALUES ( '%s', '%s', %s );",
            filesLibraryItemEntity.getIdentifier(),
            (_path == null) ? null : _path.replace("'", "''"),
            filesLibraryItemEntity.isPersistent()));
    }

    /**
     * Writes only the IsPersistent flag of the item's row; the stored path is left unchanged and
     * the update count is discarded.
     */
    public void update(final FilesLibraryItemEntity item) throws ObsadexJDBCDatabaseException {
        this.database.executeUpdate(String.format("UPDATE FilesLibrary SET IsPersistent = %s WHERE Identifier = '%s';",
            item.isPersistent(), item.getIdentifier()
            .toString()));
    }

    public int delete(final UUID identifier) throws ObsadexJDBCDatabaseException {
        return this.database.executeUpdate(String.format(
            "DELETE FROM FilesLibrary WHERE Identifier = '%s';",
            identifier.toString()));
    }

    /**
     * Deletes every row with exactly this path, after the same quote doubling as insert, and
     * returns how many rows were removed.
     */
    public int delete(final String path) throws ObsadexJDBCDatabaseException {
        return this.database.executeUpdate(String.format("DELETE FROM FilesLibrary WHERE Path = '%s';",
            (path == null) ? null : path.replace("'", "''")));
    }

}
