/*
 * Severity levels for user log entries, rising from info (0) to error (2).
 */
package com.obsadex.client.net.repository.userlog;

public final class CUserLogLevel
{
	public static final int INFO		= 0;
	public static final int WARNING		= 1;
	public static final int ERROR		= 2;
}
