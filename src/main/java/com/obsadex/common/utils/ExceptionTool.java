/*
 * Turns an exception into a cause class name plus one "Class.method(File:line)" string per stack
 * frame. It formats that either as the top frame only or as all frames joined by a separator.
 */
package com.obsadex.common.utils;

public final class ExceptionTool
{
	public static final class Result
	{
		public final String cause;
		public final String[] stack;
		
		public Result(final String cause, final String[] stack)
		{
			this.cause = cause;
			this.stack = stack;
		}
	}
	
	public static Result getStactTrace(final Exception exception)
	{
		Result _result = null;

		if(exception != null)
		{
			// Only one level of cause is unwrapped; the direct cause's class and frames replace
			// the outer exception's.
			Throwable _e = exception.getCause();
			if(_e == null)
				_e = exception;

			final StackTraceElement[] _sts = _e.getStackTrace();
			// An empty trace gives a null result, and both formatters then return null.
			if(_sts != null && _sts.length != 0)
			{
				final String _cause = _e.getClass().getName();

				final String[] _stack = new String[_sts.length];
				for(int _i = 0; _i < _sts.length; _i++)
					_stack[_i] = new StringBuilder().append(_sts[_i].getClassName()).append(".").append(_sts[_i].getMethodName()).append("(").append(_sts[_i].getFileName()).append(":").append(_sts[_i].getLineNumber()).append(")").toString();

				_result = new Result(_cause, _stack);
			}
		}

		return _result;
	}

	/**
	 * Gives "cause > topFrame", or just the cause name when there are no frames.
	 */
	public static String firstToString(final Result result)
	{
		String _s = null;
		
		if(result != null && result.cause != null)
		{
			if(result.stack != null && result.stack.length != 0)
				_s = new StringBuilder().append(result.cause).append(" > ").append(result.stack[0]).toString();
			else
				_s = result.cause;
		}
		
		return _s;
	}

	public static String toString(final Result result, final char separator)
	{
		String _s = null;
 
		if(result != null && result.cause != null)
		{
			if(result.stack != null && result.stack.length != 0)
			{
				final StringBuilder _sb = new StringBuilder();
				
				for(int _i = 0; _i < result.stack.length; _i++)
				{
					if(_i > 0)
						_sb.append(separator);
					
					_sb.append(result.stack[_i]);
				}
				
				// With separator ';' this yields "cause > frame0;frame1;...".
				_s = new StringBuilder().append(result.cause).append(" > ").append(_sb.toString()).toString();
			}
			else
			{
				_s = result.cause;
			}
		}
		
		return _s;
	}
	
	public static String firstToString(final Exception exception)
	{
		return firstToString(getStactTrace(exception));
	}

	public static String toString(final Exception exception, final char separator)
	{
		return toString(getStactTrace(exception), separator);
	}
}
