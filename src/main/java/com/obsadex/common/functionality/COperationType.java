/*
 * Integer codes for the kind of operation a request performs, returned by
 * IRequestBase.getOperationType.
 */
package com.obsadex.common.functionality;

public final class COperationType
{
	public static final int CREATE	= 0;
	public static final int GET		= 1;
	public static final int UPDATE	= 2;
	public static final int SET		= 3;
	public static final int DELETE	= 4;
}
