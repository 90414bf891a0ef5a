package com.obsadex.common.functionality.repository.panel.logs.filter;

/**
 * Class containing action ids.
 * 
 */
public final class CActionId {

	/**
	 * Id value for log type login
	 */
	public static final int LOG_TYPE_LOGIN = 1;

	/**
	 * Id value for log type out
	 */
	public static final int LOG_TYPE_OUT = 3;

	/**
	 * Id value for log type login invalid
	 */
	public static final int LOG_TYPE_LOGIN_INVALID = 4;

	/**
	 * Id value for log type quota threshold
	 */
	public static final int LOG_TYPE_QUOTA_TRESHOLD = 20;

	/**
	 * Id value for logs app project created
	 */
	public static final int LOGS_APP_PROJECT_CREATED_NAME = 101;

	/**
	 * Id value for logs app project edit
	 */
	public static final int LOGS_APP_PROJECT_EDIT_NAME = 102;

	/**
	 * Id value for logs app project delete
	 */
	public static final int LOGS_APP_PROJECT_DELETE_NAME = 103;

	/**
	 * Id value for logs app project pause
	 */
	public static final int LOGS_APP_PROJECT_PAUSE_NAME = 104;

	/**
	 * Id value for logs app project resume
	 */
	public static final int LOGS_APP_PROJECT_RESUME_NAME = 105;

	/**
	 * Id value for logs app project start
	 */
	public static final int LOGS_APP_PROJECT_START_NAME = 106;

	/**
	 * Id value for logs app project end
	 */
	public static final int LOGS_APP_PROJECT_END_NAME = 107;

	/**
	 * Id value for logs app login
	 */
	public static final int LOGS_APP_LOGIN_NAME = 108;

	/**
	 * Id value for logs app login invalid
	 */
	public static final int LOGS_APP_LOGIN_INVALID_NAME = 109;

	/**
	 * Id value for logs reset
	 */
	public static final int LOGS_RESET_NAME = 111;

	/**
	 * Id value for logs app config export
	 */
	public static final int LOGS_APP_CONFIG_EXPORT_NAME = 112;

	/**
	 * Id value for logs app config import
	 */
	public static final int LOGS_APP_CONFIG_IMPORT_NAME = 113;

}
