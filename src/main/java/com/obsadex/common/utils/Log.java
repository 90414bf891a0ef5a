/*
 * Keeps the current ILog in a volatile field, so a logger passed to register is seen by later
 * getCurrent calls on any thread; the default prints info to standard output and errors and
 * warnings to standard error.
 */
package com.obsadex.common.utils;

/**
 * The shared logger. Until one is registered, messages go to the standard streams.
 */
public final class Log
{
	private static volatile ILog current = new ILog()
	{
		public void info(String message) { System.out.println(message); }
		public void error(String message) { System.err.println(message); }
		public void warning(String message) { System.err.println(message); }
	};

	public static ILog getCurrent()
	{
		return current;
	}

	public static void register(ILog log)
	{
		current = log;
	}
}
