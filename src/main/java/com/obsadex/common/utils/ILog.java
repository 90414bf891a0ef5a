/*
 * Logging contract with three severity levels, each taking an already formatted message.
 */
package com.obsadex.common.utils;

public interface ILog
{
	void info(String message);
	void error(String message);
	void warning(String message);
}
