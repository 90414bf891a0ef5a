/*
 * Reflection helpers that create a HashMap or call a public constructor whose declared parameter
 * types match the given ones exactly.
 */
package com.obsadex.common.utils;

import com.obsadex.common.exception.ObsadexExecutionException;

import java.lang.reflect.Type;
import java.util.HashMap;

public final class CreateInstance
{
	public static <K, V> HashMap<K, V> newHashMap()
	{
		return new HashMap<K, V>();
	}
	
	public static Object newConstructor(final Type type, final Class<?>[] paramsTypes, final Object[] params) throws ObsadexExecutionException
	{
		try
		{
			// type must be a Class; any other Type fails the cast inside the try.
			return ((Class<?>)type).getConstructor(paramsTypes).newInstance(params);
		}
		catch(Exception e)
		{
			throw ObsadexExecutionException.FUNCTION_NOT_IMPLEMENTED;
		}
	}
	
	public static Object newConstructor(final Type type, final Class<?> paramType, final Object param) throws ObsadexExecutionException
	{
		return newConstructor(type, new Class<?>[]{paramType}, new Object[]{param});
	}
	
	public static Object newConstructor(final Type type, final Object param) throws ObsadexExecutionException
	{
		// Uses the argument's runtime class, so a constructor declared with a supertype parameter
		// is not found; a null param throws NullPointerException here.
		return newConstructor(type, param.getClass(), param);
	}
}
