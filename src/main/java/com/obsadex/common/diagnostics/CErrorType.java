/*
 * Holds integer error-type codes as public constants, grouped into numeric bands: general results
 * below 1000, account and sign-in checks from 1000, encryption, hosts, versions, briefcases,
 * shares and tokens from 1100 to 1800, server-side storage from 2000, and client-side transport,
 * parsing and storage-service failures from 3000. Each constant is a compile-time int, so code
 * compiled against it copies the value in, and a changed value reaches callers only once they are
 * recompiled.
 */
package com.obsadex.common.diagnostics;

public final class CErrorType {
	/**
	 * Zero is the only value marking success, and every other constant here names a failure.
	 */
	public final static int SUCCESS = 0;
	public final static int INVALID_PARAMETER = 1;
	
	public final static int INVALID_USER_NAME_OR_PASSWORD = 1000;
	public final static int USER_NOT_AUTHENTICATED = 1001;
	public final static int INVALID_PASSWORD = 1002;
	public final static int PRODUCT_KEY_NOT_ACTIVE = 1003;
	public final static int ACCOUNT_NOT_ACTIVE = 1004;
	public final static int ACCOUNT_DISABLED_OR_DELETED = 1005;
	public final static int UNABLE_TO_FIND_LICENSE_TYPE = 1006;
	public final static int PRODUCT_KEY_UPLOAD_NOT_ALLOWED = 1007;
	public final static int NOT_ENOUGH_FREE_SPACE = 1008;
	public final static int INVALID_USER_NAME_OR_API_KEY = 1009;
	public final static int ENCRYPTION_SETTINGS_ALREADY_DEFINED = 1100;
	public final static int ENCRYPTION_SETTINGS_ERROR = 1101;
	public final static int BRIEFCASE_NOT_CREATED = 1400;
	public final static int BRIEFCASE_ALREADY_CREATED = 1401;
	public final static int BRIEFCASE_ENCRYPTION_KEY_SHARING_NOT_ALLOWED = 1402;
	/**
	 * The 1200 band is declared out of value order, with HOST_NOT_FOUND at 1200 and
	 * HOST_ALREADY_EXIST at 1205 placed further down. Scan the whole class for a free value before
	 * adding one, because two constants with one value could not be told apart.
	 */
	public final static int VERSION_NOT_FOUND = 1201;
	public final static int FILE_NOT_FOUND = 1202;
	public final static int TASK_NOT_FOUND = 1203;
	public final static int HOST_NOT_FOUND = 1200;
	public final static int DATA_BLOCK_NOT_FOUND = 1204;
	public final static int SIGNATURE_VERSION_NOT_FOUND = 1206;
	public final static int HOST_LIMIT_EXCEEDED = 1300;
	public final static int UNABLE_TO_CLOSE_TASK = 1500;
	public final static int HOST_ALREADY_EXIST = 1205;
	public final static int SHARE_NOT_FOUND = 1600;
	public final static int INVALID_MEMBER_NAME = 1601;
	public final static int SHARE_ACCESS_DENIED = 1602;
	public final static int DATA_BLOCK_ACCESS_DENIED = 1603;
	public final static int TOKEN_NOT_FOUND = 1800;
	public final static int ACCESS_DENIED = 1700;
	public final static int UNABLE_TO_ASSIGN_DATA_STORE = 2000;
	public final static int SERVER_DATABASE_ERROR = 2001;
	public final static int DATA_BLOCKS_UIDS_EMPTY = 2002;
	public final static int STORAGE_PROPERTIES_NOT_DEFINED = 2003;
	public final static int UPLOAD_FAILED = 2100;
	public final static int NO_SUPER_USER_ACCOUNT = 2600;

	/**
	 * DATA_VALIDATION_ERROR sits at 3200, above the 3100 band of unknown-value codes declared
	 * after it.
	 */
	public final static int DATA_VALIDATION_ERROR = 3200;

	public final static int UNKNOWN_LICENSE_TYPE = 3100;
	public final static int UNKNOWN_COMPRESSION_METHOD = 3101;
	public final static int UNKNOWN_ENCRYPTION_METHOD = 3102;
	public final static int UNKNOWN_VERSION_STATUS = 3103;
	public final static int UNKNOWN_UPLOAD_TASK_STATUS = 3104;
	public final static int UNKNOWN_DATA_BLOCK_STATUS = 3105;
	public final static int UNKNOWN_DATA_BLOCK_VALIDATION_RESULT = 3106;
	public final static int UNKNOWN_BACKUP_METHOD = 3107;

	/**
	 * The web-exception statuses run from 3009 to 3020 with gaps (3011, 3012 and 3014 are unused
	 * here). The HTTP client codes continue from 3021 to 3027, and HTTP_CLIENT_SERVER_UNAVAILABLE
	 * is set apart at 3000 near the end of the class.
	 */
	public final static int WEB_EXCEPTION_STATUS_TRUST_FAILURE = 3009;

	public final static int WEB_EXCEPTION_STATUS_SECURE_CHANNEL_FAILURE = 3010;

	public final static int WEB_EXCEPTION_STATUS_PENDING = 3013;

	public final static int WEB_EXCEPTION_STATUS_PROXY_NAME_RESOLUTION_FAILURE = 3015;

	public final static int WEB_EXCEPTION_STATUS_UNKNOWN_ERROR = 3016;

	public final static int WEB_EXCEPTION_STATUS_MESSAGE_LENGTH_LIMIT_EXCEEDED = 3017;

	public final static int WEB_EXCEPTION_STATUS_CACHE_ENTRY_NOT_FOUND = 3018;

	public final static int WEB_EXCEPTION_STATUS_REQUEST_PROHIBITED_BY_CAHCE_POLICY = 3019;

	public final static int WEB_EXCEPTION_STATUS_REQUEST_PROHIBITED_BY_PROXY = 3020;

	public final static int HTTP_CLIENT_REQUEST_TIMEOUT_ERROR = 3021;

	public final static int HTTP_CLIENT_SERVER_TIMEOUT_ERROR = 3022;

	public final static int HTTP_CLIENT_RESPONSE_TIMEOUT_ERROR = 3023;

	public final static int HTTP_CLIENT_RESPONSE_DECODING_ERROR = 3024;
	
	public final static int HTTP_CLIENT_REQUEST_ABORTED = 3025;
	
	public final static int HTTP_CLIENT_RESPONSE_ABORTED = 3026;
	
	public final static int HTTP_CLIENT_RESPONSE_STATUS_CODE_ERROR = 3027;
	
	public final static int UNKNOWN_AMAZONS3_REQUEST = 3300;
	public final static int UNKNOWN_OPENSTACK_REQUEST = 3301;
	public final static int AMAZONS3_RESPONSE_NULL = 3302;
	public final static int AMAZONS3_RESPONSE_STREAM_NULL = 3303;

	public final static int COMPRESSION_METHOD_NOT_IMPLEMENTED = 3400;
	
	public final static int GROUP_REQUEST_ABORTED = 3401;

	/**
	 * UNHANDLED_EXCEPTION 9998 and UNKNOWN_ERROR 9999 are the largest values that still fit
	 * SystemResult's four-digit error field exactly. A larger value would widen the formatted
	 * code, and SystemResult.parse would still read it because it splits on letters, not on
	 * positions.
	 */
	public final static int FUNCTION_NOT_IMPLEMENTED = 2998;
	public final static int SESSION_NOT_ACTIVE = 9997;
	public final static int HTTP_CLIENT_SERVER_UNAVAILABLE = 3000;
	public final static int SERVER_DATABASE_UNKNOWN_RESULT = 2999;
	public final static int UNHANDLED_EXCEPTION = 9998;
	public final static int UNKNOWN_ERROR = 9999;
}
