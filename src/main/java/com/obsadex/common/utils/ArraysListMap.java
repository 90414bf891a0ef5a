/*
 * Keeps keys and values in two parallel lists so that lookups work in both directions by shared
 * position. Duplicates are allowed, and each lookup uses equals via indexOf and returns the pair
 * added first.
 */
package com.obsadex.common.utils;

import java.util.ArrayList;

public final class ArraysListMap<TK, TV>
{
	private final ArrayList<TK> keys = new ArrayList<TK>();
	private final ArrayList<TV> values =  new ArrayList<TV>();

	public ArraysListMap()
	{
	}

	public void add(final TK key, final TV value)
	{
		keys.add(key);
		values.add(value);
	}

	public TV getValue(final TK key, final TV defaultValue)
	{
		final int _i = keys.indexOf(key);

		return _i != -1 ? values.get(_i) : defaultValue;
	}

	public TK getKey(final TV value, final TK defaultKey)
	{
		final int _i = values.indexOf(value);

		return _i != -1 ? keys.get(_i) : defaultKey;
	}

	public void clear()
	{
		keys.clear();
		values.clear();
	}
}
