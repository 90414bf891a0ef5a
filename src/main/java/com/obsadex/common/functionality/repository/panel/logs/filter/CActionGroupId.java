package com.obsadex.common.functionality.repository.panel.logs.filter;

/**
 * Class containing actions group ids.
 * 
 */
public final class CActionGroupId {

	/**
	 * Id value for Logs of type panel
	 */
	public static final int LOGS_PANEL = 10;

	/**
	 * Id value for Logs of type app
	 */
	public static final int LOGS_APP = 20;

}
