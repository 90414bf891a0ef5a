/*
 * Exception that carries a SystemResult, so callers can test the failure by its error type through
 * hasError instead of parsing the message. The message is taken from the result's error code when
 * the exception is built.
 */
package com.obsadex.common.exception;

import com.obsadex.common.diagnostics.SystemResult;

public class ObsadexExecutionException extends ObsadexException
{
	private static final long serialVersionUID = 3889980310133305970L;

	/**
	 * One shared instance, so its stack trace comes from class initialization.
	 */
	public static final ObsadexExecutionException FUNCTION_NOT_IMPLEMENTED = new ObsadexExecutionException(new SystemResult(
			10,
			4002,
			2998));
	
	/**
	 * False for null, for any other exception class, or when the exception holds no SystemResult.
	 */
	public static final boolean hasError(Exception exception, int code)
	{
		boolean hasError = false;
		
		if(exception != null)
		{
			if(exception instanceof ObsadexExecutionException)
			{
				SystemResult _sr = ((ObsadexExecutionException)exception).getSystemResult();
				
				if(_sr != null && _sr.getErrorType() == code)
				{
					hasError = true;
				}
			}
		}
		
		return hasError;
	}
	
	private SystemResult systemResult;
	
	public ObsadexExecutionException(SystemResult systemResult)
	{
		// systemResult must be non-null here, or the call throws a NullPointerException before the
		// field is set.
		super(systemResult.getErrorCode());
		
		this.systemResult = systemResult;
	}
	
	public final SystemResult getSystemResult()
	{
		return systemResult;
	}
	
	/**
	 * The message was fixed at construction and does not follow a result set here.
	 */
	public final void setSystemResult(SystemResult systemResult)
	{
		this.systemResult = systemResult;
	}
	
	public final boolean hasError(int code)
	{
		return systemResult != null && systemResult.getErrorType() == code;
	}
}
