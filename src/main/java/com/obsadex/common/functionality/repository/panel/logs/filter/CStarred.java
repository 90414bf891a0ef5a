package com.obsadex.common.functionality.repository.panel.logs.filter;

/**
 * Class containing all starred types.
 * 
 */
public final class CStarred {

	/**
	 * Id value for key YES
	 */
	public static final int YES = 10;

	/**
	 * Id value for key NO
	 */
	public static final int NO = 20;

}
