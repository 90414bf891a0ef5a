/*
 * Gathers exceptions during a multi-step operation so every step can run before one failure is
 * reported; the list stays null until the first non-null exception is added.
 */
package com.obsadex.common.exception;

import java.util.ArrayList;

public final class ExceptionCollecter<T extends Exception>
{
	private ArrayList<T> exceptions;

	/**
	 * Null is ignored, so the result of a call that may or may not fail can be passed straight in;
	 * returns this for chaining.
	 */
	public ExceptionCollecter<T> add(T exception)
	{
		if(exception != null)
		{
			if(exceptions == null)
			{
				exceptions = new ArrayList<T>();
			}

			exceptions.add(exception);
		}

		return this;
	}

	public void throwIfNotNull() throws T
	{
		if(exceptions != null && !exceptions.isEmpty())
		{
			// Only the first collected exception is thrown; the others stay in the list.
			throw exceptions.get(0);
		}
	}

	public boolean notEmpty()
	{
		return exceptions != null && !exceptions.isEmpty();
	}

	public T getFirst()
	{
		return exceptions == null ? null : exceptions.get(0);
	}

	public ArrayList<T> getAll()
	{
		// Returns null if nothing was ever added, not an empty list.
		return exceptions;
	}

	public void reset()
	{
		exceptions = null;
	}
}
