/*
 * Opens an H2 database file over JDBC and runs SQL text through one connection, turning
 * SQLExceptions from its public methods into ObsadexJDBCDatabaseException with a code. The
 * constructor opens the connection and sets opened; executeQuery, executeUpdate and isEmpty refuse
 * to run while opened is false, and close clears it. Updates close their statement at once, while
 * queries leave the statement to close together with the returned ResultSet.
 */
package com.obsadex.common.jdbc;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public final class ObsadexJDBCDatabase {

	static {
		// Loads the H2 driver class once when the class initialises; a missing driver is printed
		// and not rethrown.
		try {
			Class.forName("org.h2.Driver");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public final static int MAX_COMMAND_LENGTH = 0xC0000;
	public final static int MAX_SELECT_COUNT = 500;

	private Connection connection;
	private boolean opened;

	private static Connection createConnection(String dbFilePath) throws SQLException {
		// The path is concatenated without escaping, so it must not contain a semicolon, which
		// would start another URL option.
		return DriverManager.getConnection("jdbc:h2:" + dbFilePath + ";FILE_LOCK=FS;PAGE_SIZE=1024;CACHE_SIZE=8192");
	}

	private static Statement createCommand(Connection connection) throws SQLException {
		return connection.createStatement();
	}

	private static ResultSet executeQuery(String commandText, Connection connection) throws SQLException {
		Statement command = null;
		try {
			command = createCommand(connection);
			// Ties the statement's life to the returned ResultSet, so closing that result also
			// closes the statement; on failure the statement is closed in the catch before
			// rethrowing.
			command.closeOnCompletion();
			return command.executeQuery(commandText);
		}
		catch (SQLException e) {
			if (command != null)
				command.close();
			throw e;
		}
	}

	/**
	 * Unlike the query helper, the statement is closed in finally, because only the update count
	 * is returned.
	 */
	private static int executeUpdate(String commandText, Connection connection) throws SQLException {
		Statement command = null;
		try {
			command = createCommand(connection);
			return command.executeUpdate(commandText);
		}
		finally {
			if (command != null)
				command.close();
		}
	}

	public ObsadexJDBCDatabase(String dbFilePath, boolean shouldCreate) throws ObsadexJDBCDatabaseException {
		boolean dbFileExists = new File(dbFilePath).exists();

		// A missing file is allowed only when shouldCreate is true; otherwise no connection is
		// attempted.
		if (dbFileExists == false && shouldCreate == false)
			throw new ObsadexJDBCDatabaseException(ObsadexJDBCDatabaseException.DATABASE_FILE_NOT_FOUND, null);

		try {
			this.connection = createConnection(dbFilePath);
			this.opened = true;
		}
		catch (SQLException e) {
			throw new ObsadexJDBCDatabaseException(ObsadexJDBCDatabaseException.CONNECTION_OPEN_FAILED, e.getMessage());
		}
	}

	public ResultSet executeQuery(String commandText) throws ObsadexJDBCDatabaseException {
		if (this.opened == false)
			throw new ObsadexJDBCDatabaseException(ObsadexJDBCDatabaseException.CONNECTION_IS_CLOSED, null);

		try {
			return executeQuery(commandText, this.connection);
		}
		catch (SQLException e) {
			throw new ObsadexJDBCDatabaseException(ObsadexJDBCDatabaseException.COMMAND_QUERY_FAILED, e.getMessage());
		}
	}

	public int executeUpdate(String commandText) throws ObsadexJDBCDatabaseException {
		if (this.opened == false)
			throw new ObsadexJDBCDatabaseException(ObsadexJDBCDatabaseException.CONNECTION_IS_CLOSED, null);

		try {
			return executeUpdate(commandText, this.connection);
		}
		catch (SQLException e) {
			throw new ObsadexJDBCDatabaseException(ObsadexJDBCDatabaseException.COMMAND_UPDATE_FAILED, e.getMessage());
		}
	}

	public boolean isEmpty() throws ObsadexJDBCDatabaseException {
		boolean empty = false;

		if (this.opened == false)
			throw new ObsadexJDBCDatabaseException(ObsadexJDBCDatabaseException.CONNECTION_IS_CLOSED, null);

		int count = 0;
		ResultSet result = null;
		try {
			// A failure here reports COMMAND_QUERY_RESULT_READ_ERROR rather than
			// COMMAND_QUERY_FAILED.
			result = executeQuery("SELECT COUNT(name) FROM sqlite_master WHERE type=\'table\';", this.connection);
			// The loop keeps the last row's count; with no rows count stays 0 and the database
			// counts as empty.
			while (result.next())
				count = result.getInt(1);
		}
		catch (SQLException e) {
			throw new ObsadexJDBCDatabaseException(ObsadexJDBCDatabaseException.COMMAND_QUERY_RESULT_READ_ERROR, e.getMessage());
		}
		finally {
			// Closing the result also closes its statement through closeOnCompletion; an exception
			// thrown here replaces any exception from the try block.
			try {
				if (result != null)
					result.close();
			}
			catch (SQLException e) {
				throw new ObsadexJDBCDatabaseException(ObsadexJDBCDatabaseException.COMMAND_QUERY_RESULT_CLOSE_ERROR, e.getMessage());
			}
		}

		empty = (count == 0) ? true : false;
		return empty;
	}

	public boolean isOpened() {
		return this.opened;
	}

	/**
	 * Calling close after a successful close does nothing; if closing fails, opened stays true.
	 */
	public void close() throws ObsadexJDBCDatabaseException {
		if (this.opened) {
			try {
				this.connection.close();
				this.opened = false;
			}
			catch (SQLException e) {
				throw new ObsadexJDBCDatabaseException(ObsadexJDBCDatabaseException.CONNECTION_CLOSE_FAILED, e.getMessage());
			}
		}
	}

}
