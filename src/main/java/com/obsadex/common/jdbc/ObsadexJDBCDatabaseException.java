/*
 * Checked exception carrying an integer code that tells which database step failed, with the
 * driver's message or null as its text. Codes are grouped: 1 to 3 for the connection, 11 to 14 for
 * commands and results, 21 for a missing file.
 */
package com.obsadex.common.jdbc;

public final class ObsadexJDBCDatabaseException extends Exception {

	private static final long serialVersionUID = 1L;

	public static final int CONNECTION_OPEN_FAILED = 1;
	public static final int CONNECTION_CLOSE_FAILED = 2;
	public static final int CONNECTION_IS_CLOSED = 3;

	public static final int COMMAND_QUERY_FAILED = 11;
	public static final int COMMAND_UPDATE_FAILED = 12;
	public static final int COMMAND_QUERY_RESULT_READ_ERROR = 13;
	public static final int COMMAND_QUERY_RESULT_CLOSE_ERROR = 14;

	public final static int DATABASE_FILE_NOT_FOUND = 21;

	private final int code;

	public ObsadexJDBCDatabaseException(int code, String error) {
		super(error);
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}

}
