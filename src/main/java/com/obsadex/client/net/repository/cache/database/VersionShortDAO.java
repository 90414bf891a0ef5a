/*
 * Runs one query over the Versions table that finds versions with a given size and encryption
 * method and returns them as VersionShortEntity rows of UID, path, size and checksum. Rows are
 * mapped by column name, and SQL failures become ObsadexJDBCDatabaseException with code 13 while
 * reading and code 14 while closing, as in VersionDAO.
 */
package com.obsadex.client.net.repository.cache.database;

import com.obsadex.common.conversion.CollectionConverter;
import com.obsadex.common.jdbc.ObsadexJDBCDatabase;
import com.obsadex.common.jdbc.ObsadexJDBCDatabaseException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public final class VersionShortDAO {
	private final ObsadexJDBCDatabase database;
	
	public VersionShortDAO(final ObsadexJDBCDatabase database) {
		this.database = database;
	}

	public VersionShortEntity[] selectSimilarVersion(final long size, final int encryptionMethod) throws ObsadexJDBCDatabaseException {
		// Both values are numbers placed without quotes; DISTINCT collapses rows that are
		// identical in all four selected columns.
		final ResultSet resultSet = database.executeQuery(String.format(
				"SELECT DISTINCT VersionUID, Path, Size, Checksum FROM Versions WHERE ( ( Size = %s ) AND ( EncryptionMethod = %s ) );", 
				size,
				encryptionMethod));
		final ArrayList< VersionShortEntity > entities = new ArrayList< VersionShortEntity >();
		try { 
			while (resultSet.next()) {
				entities.add(new VersionShortEntity(
						resultSet.getString("VersionUID"), 
						resultSet.getString("Path"), 
						resultSet.getLong("Size"), 
						resultSet.getString("Checksum")));
			}
		}
		catch (final SQLException ex) {
			throw new ObsadexJDBCDatabaseException(13, ex.getMessage());
		}
		finally {
			try {
				resultSet.close();
			}
			catch (final SQLException ex) {
				throw new ObsadexJDBCDatabaseException(14, ex.getMessage());
			}
		}
		return CollectionConverter.toArray(entities);
	}
}
