/*
 * Two-way map held as a pair of hash maps that add updates together. Re-adding a key with a new
 * value leaves the old value's entry in valueKey.
 */
package com.obsadex.common.utils;

import java.util.HashMap;

public final class SmartHashMap<TK, TV>
{
	public final HashMap<TK, TV> keyValue = new HashMap<TK, TV>();
	public final HashMap<TV, TK> valueKey = new HashMap<TV, TK>();

	public void add(final TK key, final TV value)
	{
		keyValue.put(key, value);
		valueKey.put(value, key);
	}
	
	public TV getValue(final TK key)
	{
		return keyValue.get(key);
	}
	
	public TK getKey(final TV value)
	{
		return valueKey.get(value);
	}
}
