/*
 * Base type for user log entries; each subclass supplies its own description text.
 */
package com.obsadex.client.net.repository.userlog;

public abstract class AUserLogEntry
{
	public abstract String getDescription();
}
