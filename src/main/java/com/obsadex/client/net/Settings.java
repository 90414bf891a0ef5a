/*
 * Constants for the library version, project name limit and 30-second response timeout.
 */
package com.obsadex.client.net;

public final class Settings {

	// <settings>
	public static final String LIBRARY_VERSION = "1.9";
	public static final int MAX_PROJECT_NAME_LENGTH = 128;
	public static final int  RESPONSE_TIMEOUT = 30000; // 30 secs
	// </settings>
}
