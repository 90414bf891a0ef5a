/*
 * Integer codes that an authentication call writes into its result holder; SessionHelper maps each
 * nonzero code to an error number.
 */
package com.obsadex.client.net;

public final class CAuthenticationResult {

	public static final int SUCCESS = 0;
	public static final int INVALID_USER_NAME_OR_PASSWORD = 1;
	public static final int INVALID_USER_NAME_OR_API_KEY = 2;
	public static final int PRODUCT_KEY_NOT_ACTIVE = 3;
	public static final int ACCOUNT_NOT_ACTIVE = 4;
	public static final int ACCOUNT_DISABLED_OR_DELETED = 5;
	public static final int UNKNOWN = 6;

}
