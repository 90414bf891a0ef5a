/*
 * Integer codes naming HTTP methods, numbered 0 to 6, kept as plain int constants.
 */
package com.obsadex.common.net;

public final class CHttpMethod {

	public static final int GET = 0;
	public static final int POST = 1;
	public static final int HEAD = 2;
	public static final int OPTIONS = 3;
	public static final int PUT = 4;
	public static final int DELETE = 5;
	public static final int TRACE = 6;

}
