/*
 * Static front for logging in and closing sessions: each call forwards to the authenticate or
 * close-session function, along with process-wide settings for the response timeout and the
 * reported operating system name and version. Those settings start from SystemInfo and 30000 ms,
 * and the setters can overwrite them. Every later call reads the current values, so a change
 * affects all callers in the process.
 */
package com.obsadex.client.net;

import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.general.FunctionAuthenticate;
import com.obsadex.client.net.repository.general.FunctionCloseSession;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.referencedatatypes.R_int;
import com.obsadex.common.security.ApiKey;
import com.obsadex.common.security.Password;
import com.obsadex.common.utils.SystemInfo;

public final class AuthenticationManager {

	private static int RESPONSE_TIMEOUT = 30000; // 30 secs
	private static int OS_MAJOR_VERSION = SystemInfo.OS_MAJOR_VERSION;
	private static int OS_MINOR_VERSION = SystemInfo.OS_MINOR_VERSION;
	private static String OS_NAME = SystemInfo.OS_NAME;

	/**
	 * Returns the fixed start value of 30000 ms, not the current setting, so it stays 30000 after
	 * setResponseTimeout.
	 */
	public static int getDefaultResponseTimeout() {
		return 30000;
	}

	public static int getResponseTimeout() {
		return RESPONSE_TIMEOUT;
	}

	public static void setResponseTimeout(int responseTimeout) {
		RESPONSE_TIMEOUT = responseTimeout;
	}

	public static int getOsMajorVersion() {
		return OS_MAJOR_VERSION;
	}

	public static void setOsMajorVersion(int osMajorVersion) {
		OS_MAJOR_VERSION = osMajorVersion;
	}

	public static int getOsMinorVersion() {
		return OS_MINOR_VERSION;
	}

	public static void setOsMinorVersion(int osMinorVersion) {
		OS_MINOR_VERSION = osMinorVersion;
	}

	public static String getOsName() {
		return OS_NAME;
	}

	public static void setOsName(String osName) {
		OS_NAME = osName;
	}

	/**
	 * Password login: the api key is sent as null and the library version as the literal 1.9, and
	 * the outcome code is written into authenticationResult (see CAuthenticationResult).
	 */
	public static Session authenticate(int id, String serverAddress, String userName, Password password,
			String brandName, String clientVersion, boolean shouldSkipLog, R_int authenticationResult)
					throws ObsadexException, NetException {
		return FunctionAuthenticate.execute(id, serverAddress, userName, password, null, brandName, "1.9", clientVersion,
				OS_MAJOR_VERSION, OS_MINOR_VERSION, OS_NAME, shouldSkipLog, RESPONSE_TIMEOUT, authenticationResult);
	}

	/**
	 * Same as the password login, but sends the api key with a null password.
	 */
	public static Session authenticate(int id, String serverAddress, String userName, ApiKey apiKey, String brandName,
			String clientVersion, boolean shouldSkipLog, R_int authenticationResult)
					throws ObsadexException, NetException {
		return FunctionAuthenticate.execute(id, serverAddress, userName, null, apiKey, brandName, "1.9", clientVersion,
				OS_MAJOR_VERSION, OS_MINOR_VERSION, OS_NAME, shouldSkipLog, RESPONSE_TIMEOUT, authenticationResult);
	}

	public static void closeSession(int id, Session session) throws ObsadexException, NetException {
		FunctionCloseSession.execute(id, session, RESPONSE_TIMEOUT);
	}

}
