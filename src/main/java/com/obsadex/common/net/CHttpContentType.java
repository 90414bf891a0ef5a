/*
 * Integer codes naming HTTP body content types, numbered 0 to 5.
 */
package com.obsadex.common.net;

public final class CHttpContentType {

	public static final int JSON = 0;
	public static final int XML = 1;
	public static final int BINARY = 2;
	public static final int NONE = 3;
	public static final int UNKNOWN = 4;
	public static final int URL_ENCODED = 5;

}
