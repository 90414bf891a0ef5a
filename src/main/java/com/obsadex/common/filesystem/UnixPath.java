/*
 * Joins path segments with "/" by plain concatenation, without trimming or collapsing separators.
 */
package com.obsadex.common.filesystem;

public final class UnixPath
{
	/**
	 * Returns null for fewer than two segments; combine("a", "b", "c") gives "a/b/c". Two String
	 * arguments pick the two-argument overload below.
	 */
	public static String combine(String... paths)
	{
		if(paths.length >= 2)
		{
			StringBuilder _builder = new StringBuilder();

			_builder.append(paths[0]);

			for (int i = 1; i < paths.length; i++)
			{
				_builder.append("/" + paths[i]);
			}

			return _builder.toString();
		}
		else
		{
			return null;
		}
	}

	public static String combine(String path0, String path1)
	{
		// Null is appended as the text "null"; combine("a/", "b") gives "a//b".
		return new StringBuilder(String.valueOf(path0)).append("/").append(path1).toString();
	}

	public static String combine(char path0, char path1)
	{
		// combine('x', 'y') gives "x/y".
		return new StringBuilder(String.valueOf(path0)).append("/").append(path1).toString();
	}
}
