/*
 * Integer action codes for user log entries: project actions use 101–107, login and file actions
 * 108–110, and settings actions 111–113, and every code is distinct.
 */
package com.obsadex.client.net.repository.userlog;

public final class CActionIdUserLog
{
	//Projects
	public static final int CREATE_PROJECT = 101;
	public static final int EDIT_PROJECT = 102;
	public static final int DELETE_PROJECT = 103;
	public static final int PAUSE_PROJECT = 104;
	public static final int RERSUME_PROJECT = 105;
	public static final int START_PROJECT = 106;
	public static final int END_PROJECT = 107;

	//Login and files
	public static final int LOGIN = 108;
	public static final int ERROR_LOGIN = 109;
	public static final int DELETE_FILE = 110;
	
	//Settings
	public static final int RESET_ACCOUNT = 111;
	public static final int EXPORT_SETTINGS = 112;
	public static final int IMPORT_SETTINGS = 113;
}
