package com.obsadex.common.conversion;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Převody tříd kolekcí; zejména z {@link java.util.Collection} do native Java polí a naopak. */
public final class CollectionConverter
{
	/** Převod {@link List} do {@link Array}.
	 * Hodnoty samy o sobě by měly být bezchybně přiřaditelné do pole typu prvního prvku seznamu.
	 * Pro prázdný seznam nebo null vrací null.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T[] toArray(List<T> list)
	{
		if(list == null || list.size() == 0)
		{
			return null;
		}
		else
		{
			// The array type comes from the first element's runtime class. A null first element
			// throws NullPointerException, and a later element of an unrelated class throws
			// ArrayStoreException.
			return list.toArray((T[])Array.newInstance(list.get(0).getClass(), list.size()));
		}
	}

	
	/** Převod {@link Array} do {@link ArrayList}. */
	public static <T> ArrayList<T> toArrayList(T[] data)
	{
		if(data == null || data.length == 0)
		{
			return null;
		}
		else
		{
			// The new ArrayList can grow and does not write through to data. Empty input gives
			// null, not an empty list.
			return new ArrayList<T>(Arrays.asList(data));
		}
	}
}
