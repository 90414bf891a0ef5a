/*
 * Reads and writes FileParts rows, each linking a numbered part of a version to a data block,
 * together with its header, size and checksum. Every query goes through the public select, which
 * turns the returned rows into FilePartEntity objects, so each query must yield the six column
 * names it reads. Inserts are done one row at a time or as batched INSERT ... SELECT ... UNION
 * statements. The two single-reference queries count the other FileParts rows that point at the
 * same DataBlockUID.
 */
package com.obsadex.client.net.repository.cache.database;

import com.obsadex.common.conversion.CollectionConverter;
import com.obsadex.common.jdbc.ObsadexJDBCDatabase;
import com.obsadex.common.jdbc.ObsadexJDBCDatabaseException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.UUID;

public final class FilePartDAO {

    private final ObsadexJDBCDatabase database;

    public FilePartDAO(final ObsadexJDBCDatabase database) {
        super();
        this.database = database;
    }

    /**
     * commandText must select DataBlockUID, VersionUID, Number, Header, PartSize and PartChecksum
     * by name. getInt reads a SQL NULL PartSize as 0. All rows are read and the ResultSet is
     * closed before the list is converted to an array.
     */
    public FilePartEntity[] select(final String commandText) throws ObsadexJDBCDatabaseException {
        final ResultSet _r = this.database.executeQuery(commandText);
        final ArrayList<FilePartEntity> _result = new ArrayList<>();
        try {
            while (_r.next()) {
                _result.add(new FilePartEntity(
                    _r.getString("DataBlockUID"),
                    _r.getString("VersionUID"),
                    _r.getInt("Number"),
                    _r.getString("Header"),
                    _r.getInt("PartSize"),
                    _r.getString("PartChecksum")));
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
     * The two IDs and Header are written as quoted text, while Number, PartSize and PartChecksum
     * go into the statement unquoted.
     */
    public int insert(final FilePartEntity filePartEntity) throws ObsadexJDBCDatabaseException {
        return this.database.executeUpdate(String.format(
            "INSERT INTO FileParts ( DataBlockUID, VersionUID, Number, Header, PartSize, PartChecksum ) VALUES ( '%s', '%s', %s, '%s', %s, %s );",
            filePartEntity.getDataBlockUID(),
            filePartEntity.getVersionUID(),
            filePartEntity.getNumber(),
            filePartEntity.getHeader(),
            filePartEntity.getPartSize(),
            filePartEntity.getPartChecksum()));
    }

    /**
     * Returns the summed update counts of all batches. An empty array returns 0 without touching
     * the database.
     */
    public int insert(final FilePartEntity[] filePartEntities) throws ObsadexJDBCDatabaseException {
        if (filePartEntities.length == 0) {
            return 0;
        }
        int _result = 0;
        int _count = 0;
        final StringBuilder _entries = new StringBuilder();
        // An entry that does not fit into the current batch is retried after the batch is flushed.
        for (int i = 0; i < filePartEntities.length;) {
            final FilePartEntity _filePartEntity = filePartEntities[i];
            String _entry;
            // The first row of a batch names its columns through aliases so the SELECT lines up
            // with the FileParts column list. Later rows are joined with UNION, which also drops
            // any row identical to one already in the batch.
            if (_count == 0) {
                _entry = String.format(
                    "SELECT NULL AS Id, '%s' AS DataBlockUID, '%s' AS VersionUID, %s AS Number, '%s' AS Header, %s AS PartSize, %s AS PartChecksum",
                    _filePartEntity.getDataBlockUID(),
                    _filePartEntity.getVersionUID(),
                    _filePartEntity.getNumber(),
                    _filePartEntity.getHeader(),
                    _filePartEntity.getPartSize(),
                    _filePartEntity.getPartChecksum());
            } else {
                _entry = String.format("UNION SELECT NULL, '%s', '%s', %s, '%s', %s, %s",
                    _filePartEntity.getDataBlockUID(),
                    _filePartEntity.getVersionUID(),
                    _filePartEntity.getNumber(),
                    _filePartEntity.getHeader(),
                    _filePartEntity.getPartSize(),
                    _filePartEntity.getPartChecksum());
            }
            // A batch is flushed before it would pass 500 rows or reach 1024 * 768 = 786432
            // characters. The entry just built is not appended: since i is unchanged, it is
            // rebuilt on the next pass in the first-row form for the new, empty batch. Example:
            // 1200 parts run as batches of 500, 500 and 200.
            if ((_count >= 500) || (((_entries.length() + _entry.length()) >= 1024 * 768))) {
                _result += this.database.executeUpdate(String.format("INSERT INTO FileParts %s;", _entries));
                _count = 0;
                _entries.setLength(0);
            } else {
                _count++;
                _entries.append(_entry);
                i++;
            }
        }
        // Writes the last batch, which holds the rows appended since the most recent flush.
        if (_count != 0) {
            _result += this.database.executeUpdate(String.format("INSERT INTO FileParts %s;", _entries));
        }
        return _result;
    }

    /**
     * DISTINCT drops duplicate rows, and the ORDER BY on Number returns the parts in their
     * numbered order.
     */
    public FilePartEntity[] selectByVersionUID(final UUID versionUID) throws ObsadexJDBCDatabaseException {
        return this.select(String.format(
            "SELECT DISTINCT DataBlockUID, VersionUID, Number, Header, PartSize, PartChecksum FROM FileParts WHERE VersionUID = '%s' ORDER BY Number ASC;",
            versionUID.toString()));
    }

    /**
     * Returns the version's part numbered 0 only when its DataBlockUID appears in exactly one
     * FileParts row, meaning no other row of this or any other version shares the block. A null
     * result from select gives null; otherwise the first element is returned.
     */
    public FilePartEntity selectTopSingleRefByVersionUID(final UUID versionUID) throws ObsadexJDBCDatabaseException {
        final FilePartEntity[] _fileParts = this.select(String.format(
            "SELECT TopFileParts.DataBlockUID, TopFileParts.VersionUID, TopFileParts.Number, TopFileParts.Header, TopFileParts.PartSize, TopFileParts.PartChecksum FROM FileParts AS TopFileParts WHERE ( ( TopFileParts.VersionUID = '%s' ) AND ( TopFileParts.Number = 0 ) AND  ( 1 = ( SELECT COUNT(Id) FROM FileParts WHERE FileParts.DataBlockUID = TopFileParts.DataBlockUID ) ) );",
            versionUID.toString()));
        return ((_fileParts == null) ? null : _fileParts[0]);
    }

    /**
     * Among the version's parts whose DataBlockUID is used by no FileParts row of another version
     * that has a Versions row, this picks the one with the highest Number. LIMIT 1 keeps the array
     * to at most one element, and %1$s substitutes the same UUID in both places.
     */
    public FilePartEntity[] selectBottomSingleRefByVersionUID(final UUID versionUID) throws ObsadexJDBCDatabaseException {
        return this.select(String.format(
            "SELECT VersionFileParts.DataBlockUID, VersionFileParts.VersionUID, VersionFileParts.Number, VersionFileParts.Header, VersionFileParts.PartSize, VersionFileParts.PartChecksum FROM FileParts AS VersionFileParts WHERE ( ( VersionFileParts.VersionUID = '%1$s' ) AND ( 0 = ( SELECT COUNT(FileParts.Id) FROM FileParts INNER JOIN Versions ON ( ( FileParts.DataBlockUID = VersionFileParts.DataBlockUID ) AND ( FileParts.VersionUID <> '%1$s' ) AND ( Versions.VersionUID = FileParts.VersionUID ) ) ) ) ) ORDER BY VersionFileParts.Number DESC LIMIT 1;",
            versionUID.toString()));
    }

    /**
     * Removes every part row of the version and returns how many rows were deleted.
     */
    public int delete(final UUID versionUID) throws ObsadexJDBCDatabaseException {
        return this.database.executeUpdate(
            String.format("DELETE FROM FileParts WHERE VersionUID = '%s';",
                versionUID.toString()));
    }

}
