/*
 * Two-way lookup over fixed-size parallel arrays that are filled in insertion order.
 */
package com.obsadex.common.utils;

public final class ArraysMap<TK, TV>
{
	private final TK keys[];
	private final TV values[];
	private final int size;
	private int idx;

	@SuppressWarnings("unchecked")
	public ArraysMap(final int size)
	{
		keys = (TK[])new Object[size];
		values = (TV[])new Object[size];
		this.size = size;
	}

	public void add(final TK key, final TV value)
	{
		// Once idx reaches the capacity given to the constructor, further pairs are dropped
		// without notice.
		if(idx != size)
		{
			keys[idx] = key;
			values[idx] = value;
			idx++;
		}
	}

	public TV getValue(final TK key, final TV defaultValue)
	{
		TV _value = defaultValue;

		if(key != null)
		{
			for(int _i = 0; _i < size; _i++)
			{
				// Matches by hashCode alone, not equals, so different keys with equal hash codes
				// resolve to the first stored pair; unfilled slots are null and skipped.
				if(keys[_i] != null && keys[_i].hashCode() == key.hashCode())
				{
					_value = values[_i];
					break;
				}
			}
		}

		return _value;
	}

	public TK getKey(final TV value, final TK defaultKey)
	{
		TK _key = defaultKey;

		if(value != null)
		{
			for(int _i = 0; _i < size; _i++)
			{
				if(values[_i] != null && values[_i].hashCode() == value.hashCode())
				{
					_key = keys[_i];
					break;
				}
			}
		}

		return _key;
	}
}
