/*
 * Base checked exception of the program; newInstance turns any exception into this type, so
 * callers can declare a single exception type. For a foreign exception the message names its class
 * and the first stack frame, and the original is kept as the cause.
 */
package com.obsadex.common.exception;

public class ObsadexException extends Exception
{
	private static final long serialVersionUID = 1399065004221087735L;

	/**
	 * Does nothing for null, so it can be called directly with the result of a step that may not
	 * have failed.
	 */
	public static final void throwNewInstance(Exception innerException) throws ObsadexException
	{
		if(innerException != null)
		{
			throw newInstance(innerException);
		}
	}

	/**
	 * Wraps any exception as an ObsadexException; an ObsadexException is returned as is, never wrapped
	 * twice.
	 */
	public static final ObsadexException newInstance(Exception innerException)
	{
		ObsadexException e;
		
		if(innerException == null)
		{
			e = new ObsadexException(innerException);
		}
		else if(innerException instanceof ObsadexException)
		{
			e = (ObsadexException)innerException;
		}
		else
		{
			StackTraceElement[] _sts = innerException.getStackTrace();
			
			if(_sts != null && _sts.length != 0)
			{
				String _m = new StringBuilder(innerException.getClass().getName())
						.append(" > ")
						.append(_sts[0].getClassName())
						.append('.')
						.append(_sts[0].getMethodName())
						.append('(')
						.append(_sts[0].getFileName())
						.append(':')
						.append(_sts[0].getLineNumber())
						.append(')')
						.toString();
				
				e = new ObsadexException(_m, innerException);
			}
			else
			{
				// Without stack frames, only the exception class name is used as the message.
				e = new ObsadexException(innerException.getClass().getName(), innerException);
			}
		}
		
		return e;
	}
	
	private ObsadexException(String message, Exception innerException)
	{
		super(message, innerException);
	}
	
	private ObsadexException(Exception innerException)
	{
		// For a null inner exception both the message and the cause are null.
		super(innerException == null ? null : innerException.getMessage(), innerException);
	}

	public ObsadexException(String message)
	{
		super(message);
	}
		
	
}
