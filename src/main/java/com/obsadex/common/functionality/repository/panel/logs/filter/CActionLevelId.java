package com.obsadex.common.functionality.repository.panel.logs.filter;

/**
 * Class containing action level ids.
 * 
 */
public final class CActionLevelId {

	/**
	 * Id value for Logs of type positive
	 */
	public static final int LOGS_POSITIVE = 10;

	/**
	 * Id value for Logs of type info
	 */
	public static final int LOGS_INFO = 20;

	/**
	 * Id value for Logs of type error
	 */
	public static final int LOGS_ERRORS = 30;

}
