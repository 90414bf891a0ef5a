/*
 * Reads and writes rows of the Versions table through the shared ObsadexJDBCDatabase, building
 * each SQL statement as text with String.format. Every query method passes its statement to the
 * private select, which maps each result row by column name into a VersionEntity and turns SQL
 * errors into ObsadexJDBCDatabaseException with code 13 or 14. Text values are quoted with escape,
 * and values that may be absent go through literal so they can become SQL NULL. Inserts and
 * deletes return what executeUpdate reports, and the array insert adds up those counts across its
 * batches.
 */
package com.obsadex.client.net.repository.cache.database;

import com.obsadex.client.net.Converter;
import com.obsadex.common.conversion.CollectionConverter;
import com.obsadex.common.jdbc.ObsadexJDBCDatabase;
import com.obsadex.common.jdbc.ObsadexJDBCDatabaseException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.UUID;

public final class VersionDAO {
	/**
	 * Supplied by the caller and used by every statement; this class neither opens nor closes it.
	 */
	private final ObsadexJDBCDatabase database;
	
	public VersionDAO(final ObsadexJDBCDatabase database) {
		this.database = database;
	}
	
	/**
	 * Doubles single quotes so the value can be placed inside an SQL string literal.
	 */
	private static String escape(final String value) {
		// Example: it's becomes it''s, while null passes through unchanged, so values that must be
		// able to become SQL NULL go through literal instead.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Renders the value as an SQL string literal, or as NULL when it is absent.
	 */
	private static String literal(final String value) {
		// Example: null gives the bare keyword NULL, and a'b gives 'a''b' with its own quotes, so
		// format strings place the result with %s rather than '%s'.
		return value == null ? "NULL" : "'" + escape(value) + "'";
	}
	
	/**
	 * Columns are read by name, so the SELECT lists in the public queries need not follow the
	 * constructor's argument order, where Metadata comes tenth.
	 */
	private VersionEntity[] select(final String commandText) throws ObsadexJDBCDatabaseException {
		final ResultSet resultSet = database.executeQuery(commandText);
		final ArrayList< VersionEntity > entities = new ArrayList< VersionEntity >();
		try { 
			while (resultSet.next()) {
				entities.add(new VersionEntity(
						resultSet.getString("VersionUID"),
						resultSet.getString("Path"),
						resultSet.getLong("VersionCreationDateUTC"),
						resultSet.getInt("InTrash"),
						resultSet.getLong("Size"),
						resultSet.getLong("CreationDateUTC"),
						resultSet.getLong("ModificationDateUTC"),
						resultSet.getInt("FileAttributes"),
						resultSet.getInt("IsCompressed"),
						resultSet.getString("Metadata"),
						resultSet.getInt("IsPartial"),
						resultSet.getString("Checksum"),
						resultSet.getString("ProjectName"),
						resultSet.getInt("BlocksCount"),
						resultSet.getInt("EncryptionMethod"),
						resultSet.getInt("BackupMethod"),
						resultSet.getInt("IsVirtualHost")));
			}
		}
		catch (final SQLException ex) {
			// Any SQLException while stepping through or reading rows is rethrown with code 13,
			// keeping only its message.
			throw new ObsadexJDBCDatabaseException(13, ex.getMessage());
		}
		finally {
			try {
				// Closing runs on success and failure alike; if it throws, the code-14 exception
				// replaces any exception already leaving the loop.
				resultSet.close();
			}
			catch (final SQLException ex) {
				throw new ObsadexJDBCDatabaseException(14, ex.getMessage());
			}
		}
		return CollectionConverter.toArray(entities);
	}
	
	/**
	 * Lists the versions on either the virtual or the non-virtual side, sorted by Path; DISTINCT
	 * drops rows that are identical in every selected column.
	 */
	public VersionEntity[] select(final boolean virtualHost) throws ObsadexJDBCDatabaseException {
		return select(String.format(
				"SELECT DISTINCT VersionUID, Path, VersionCreationDateUTC, InTrash, Size, CreationDateUTC, ModificationDateUTC, FileAttributes, IsCompressed, IsPartial, Checksum, ProjectName, BlocksCount, EncryptionMethod, IsVirtualHost, Metadata, BackupMethod " + 
				"FROM Versions " +
				"WHERE ( IsVirtualHost = %s ) " +
				"ORDER " +
				"BY Path;",
				Converter.getInt(virtualHost)));
	}
	
	public VersionEntity select(final UUID versionUID) throws ObsadexJDBCDatabaseException {
		final VersionEntity[] entities = select(String.format(
				"SELECT VersionUID, Path, VersionCreationDateUTC, InTrash, Size, CreationDateUTC, ModificationDateUTC, FileAttributes, IsCompressed, IsPartial, Checksum, ProjectName, BlocksCount, EncryptionMethod, IsVirtualHost, Metadata, BackupMethod " + 
				"FROM Versions " + 
				"WHERE ( VersionUID = '%s' );",
				versionUID.toString()));
		// Yields the first row of the result, or null when the converted array is null.
		return entities == null ? null : entities[0];
	}
	
	/**
	 * Ordering by Path, then VersionCreationDateUTC, keeps all versions of one path together,
	 * oldest first.
	 */
	public VersionEntity[] selectByProjectName(final boolean virtualHost, final String projectName) throws ObsadexJDBCDatabaseException {
		return select(String.format(
				"SELECT DISTINCT VersionUID, Path, VersionCreationDateUTC, InTrash, Size, CreationDateUTC, ModificationDateUTC, FileAttributes, IsCompressed, IsPartial, Checksum, ProjectName, BlocksCount, EncryptionMethod, IsVirtualHost, Metadata, BackupMethod " + 
				"FROM Versions " +
				"WHERE ( ( ProjectName = '%s' ) AND ( IsVirtualHost = %s ) ) " +
				"ORDER " +
				"BY Path, VersionCreationDateUTC;",
				escape(projectName),
				Converter.getInt(virtualHost)));
	}
	
	/**
	 * Descending creation date with LIMIT 1 keeps only the newest version of the path, whatever
	 * its project.
	 */
	public VersionEntity selectLatestVersion(final boolean virtualHost, final String path) throws ObsadexJDBCDatabaseException {
		final VersionEntity[] entity = select(String.format(
				"SELECT VersionUID, Path, VersionCreationDateUTC, InTrash, Size, CreationDateUTC, ModificationDateUTC, FileAttributes, IsCompressed, IsPartial, Checksum, ProjectName, BlocksCount,  EncryptionMethod,  IsVirtualHost, Metadata, BackupMethod " + 
				"FROM Versions " + 
				"WHERE ( ( Path = '%s' ) AND ( IsVirtualHost = %s ) ) " +
				"ORDER BY VersionCreationDateUTC DESC LIMIT 1;",
				escape(path),
				Converter.getInt(virtualHost)));
		return entity == null ? null : entity[0];
	}
	
	/**
	 * Same as the two-argument form, but also restricted to one project name.
	 */
	public VersionEntity selectLatestVersion(final boolean virtualHost, final String path, final String projectName) throws ObsadexJDBCDatabaseException {
		final VersionEntity[] entity = select(String.format(
				"SELECT VersionUID, Path, VersionCreationDateUTC, InTrash, Size, CreationDateUTC, ModificationDateUTC, FileAttributes, IsCompressed, IsPartial, Checksum, ProjectName, BlocksCount, EncryptionMethod, IsVirtualHost, Metadata, BackupMethod " +
				"FROM Versions " +
				"WHERE ( ( Path = '%s' ) AND ( ProjectName = '%s' ) AND ( IsVirtualHost = %s ) ) " +
				"ORDER BY VersionCreationDateUTC DESC LIMIT 1;",
				escape(path),
				escape(projectName),
				Converter.getInt(virtualHost)));
		return entity == null ? null : entity[0];
	}
	
	/**
	 * VersionUID, path and checksum are placed inside quotes, while project name and metadata go
	 * through literal and may be stored as NULL; the compression method is written into the
	 * IsCompressed column.
	 */
	public int insert(final VersionEntity versionEntity) throws ObsadexJDBCDatabaseException {
		return database.executeUpdate(String.format(
				"INSERT INTO Versions ( VersionUID, Path, VersionCreationDateUTC, InTrash, Size, CreationDateUTC, ModificationDateUTC, FileAttributes, IsCompressed, IsPartial, Checksum, ProjectName, BlocksCount, EncryptionMethod, IsVirtualHost, Metadata, BackupMethod ) VALUES ( '%s', '%s', %s, %s, %s, %s, %s, %s, %s, %s, '%s', %s, %s, %s, %s, %s, %s );",
				versionEntity.getVersionUID(),
				escape(versionEntity.getPath()),
				versionEntity.getVersionCreationDateUTC(),
				versionEntity.isInTrash(),
				versionEntity.getSize(),
				versionEntity.getCreationDateUTC(),
				versionEntity.getModificationDateUTC(),
				versionEntity.getFileAttributes(),
				versionEntity.getCompressionMethod(),
				versionEntity.isPartial(),
				escape(versionEntity.getChecksum()),
				literal(versionEntity.getProjectName()),
				versionEntity.getBlockCount(),
				versionEntity.getEncryptionMethod(),
				versionEntity.isVirtualHost(),
				literal(versionEntity.getMetadata()),
				versionEntity.getBackupMethod()));
	}
	
	/**
	 * Inserts the rows in batches of SELECT ... UNION SELECT ... statements; a batch is
	 * flushed when it holds 500 rows or the next row would exceed the size limit, after
	 * which the current row starts a new batch.
	 */
	public int insert(final VersionEntity[] versionEntities) throws ObsadexJDBCDatabaseException {
		// An empty array returns 0 without contacting the database; a null array throws
		// NullPointerException because its length is read.
		if (versionEntities.length != 0) {
			// Sum of the counts reported for each executed batch.
			int restult = 0;
			
			int numberOfValues = 0;
			final StringBuilder commandText = new StringBuilder();
			
			int index = 0;
			// index advances only when a row is appended, so a row that did not fit is built again
			// on the next pass.
			while (index < versionEntities.length) {
				final VersionEntity versionEntity = versionEntities[index];
				
				final String part;
				// The first row of a batch carries column aliases, starting with NULL AS Id, so
				// the SELECT lines up with the table's columns for INSERT INTO Versions, which
				// names no columns; later rows are appended by position.
				if (numberOfValues == 0) {
					part = String.format(
							"SELECT NULL AS Id, '%s' AS VersionUID, '%s' AS Path, %s AS VersionCreationDateUTC, %s AS InTrash, %s AS Size, %s AS CreationDateUTC, %s AS ModificationDateUTC, %s AS FileAttributes, %s AS IsCompressed, %s AS IsPartial, '%s' AS Checksum, %s AS ProjectName, %s AS BlocksCount, %s AS EncryptionMethod, %s AS IsVirtualHost, %s AS Metadata, %s AS BackupMethod",
							versionEntity.getVersionUID(),
							escape(versionEntity.getPath()),
							versionEntity.getVersionCreationDateUTC(), 
							versionEntity.isInTrash(),
							versionEntity.getSize(),
							versionEntity.getCreationDateUTC(), 
							versionEntity.getModificationDateUTC(),
							versionEntity.getFileAttributes(),
							versionEntity.getCompressionMethod(),
							versionEntity.isPartial(),
							escape(versionEntity.getChecksum()),
							literal(versionEntity.getProjectName()),
							versionEntity.getBlockCount(),
							versionEntity.getEncryptionMethod(),
							versionEntity.isVirtualHost(),							
							literal(versionEntity.getMetadata()),
							versionEntity.getBackupMethod());
				}
				else {
					// UNION, unlike UNION ALL, removes rows identical to another row in the same
					// statement, so duplicate entities within one batch are inserted once.
					part = String.format(
							" UNION SELECT NULL, '%s', '%s', %s, %s, %s, %s, %s, %s, %s, %s, '%s', %s, %s, %s, %s, %s, %s",
							versionEntity.getVersionUID(),
							escape(versionEntity.getPath()),
							versionEntity.getVersionCreationDateUTC(), 
							versionEntity.isInTrash(),
							versionEntity.getSize(),
							versionEntity.getCreationDateUTC(), 
							versionEntity.getModificationDateUTC(),
							versionEntity.getFileAttributes(),
							versionEntity.getCompressionMethod(),
							versionEntity.isPartial(),
							escape(versionEntity.getChecksum()),
							literal(versionEntity.getProjectName()),
							versionEntity.getBlockCount(),
							versionEntity.getEncryptionMethod(),
							versionEntity.isVirtualHost(),							
							literal(versionEntity.getMetadata()),
							versionEntity.getBackupMethod());
				}
				
				// 768 * 1024 is 786432 characters. Example with 1200 small rows: rows 0 to 499
				// fill the first batch, row 500 fails the count test, the batch is flushed, and
				// row 500 is rebuilt as a leading SELECT; batches of 500, 500 and 200 follow, the
				// last one sent after the loop.
				if (numberOfValues < 500 && commandText.length() + part.length() < 768 * 1024) {
					commandText.append(part);
					numberOfValues += 1;
					index++;
					continue;
				}
				
				restult += database.executeUpdate(String.format("INSERT INTO Versions %s;", commandText));
				
				// Clearing the buffer and the counter makes the next pass rebuild the waiting row
				// in its leading SELECT form, discarding the UNION text built for it.
				commandText.setLength(0);
				numberOfValues = 0;
			}
			// Sends the last batch, which the loop itself never flushes because it ends as soon as
			// every row has been appended.
			if (numberOfValues != 0) {
				restult += database.executeUpdate(String.format("INSERT INTO Versions %s;", commandText));
			}
			return restult;
		}
		else {
			return 0;
		}
	}
	
	/**
	 * Removes the row with this UID; a UUID's canonical string holds only hex digits and dashes,
	 * so it is not escaped.
	 */
	public int delete(final UUID versionUID) throws ObsadexJDBCDatabaseException {
		return database.executeUpdate(
				String.format("DELETE FROM Versions WHERE VersionUID = '%s';", 
				versionUID.toString()));
	}
	
	/**
	 * Removes every version of the path within one project, on the virtual and the non-virtual
	 * side alike.
	 */
	public int delete(final String path, final String projectName) throws ObsadexJDBCDatabaseException {
		return database.executeUpdate(String.format(
				"DELETE FROM Versions WHERE ( ( Path = '%s' ) AND ( ProjectName = '%s' ) );",
				escape(path),
				escape(projectName)));
	}

	/**
	 * Removes every version of the path, whatever its project or IsVirtualHost value.
	 */
	public int delete(final String path) throws ObsadexJDBCDatabaseException {
		return database.executeUpdate(String.format(
				"DELETE FROM Versions WHERE ( Path = '%s' );",
				escape(path)));
	}
}
