/*
 * Lists integer function-type codes as public constants, one per named operation, grouped into
 * numeric bands. Account and session calls sit below 30, version handling from 30 and again from
 * 130, and hosts, encryption and briefcases from 60 to 85. Data blocks, restore info, searches and
 * shares sit in the 100s to 400s, transfers at 1000, account, log and reseller calls from 2500 to
 * 2551, and request calls from 4000. Bands are not declared in value order. Every value is at most
 * 9999, which fits the four-digit function field of SystemResult's error code.
 */
package com.obsadex.common.diagnostics;

public final class CFunctionType {

	/**
	 * Authentication and password change take the two lowest values, 0 and 1.
	 */
	public final static int AUTHENTICATE = 0;
	public final static int CHANGE_PASSWORD = 1;
	/**
	 * UPLOAD_DATA is 1000 though it is declared after DOWNLOAD_DATA at 1001, and the three
	 * transfer codes fill 1000 to 1002.
	 */
	public final static int DOWNLOAD_DATA = 1001;
	public final static int UPLOAD_DATA = 1000;
	public final static int GET_DATA_SIZE = 1002;
	/**
	 * Account and session lookups run from 10 to 18 without gaps.
	 */
	public final static int GET_CAPACITY = 10;
	public final static int GET_USED_SPACE = 11;
	public final static int GET_PRODUCT_KEY_INFO = 12;
	public final static int GET_LICENSE_TYPE = 13;
	public final static int GET_ACCOUNT_STATISTICS = 14;
	public final static int GET_ACCOUNT_PROPERTIES = 15;
	public final static int GET_TIMESTAMPS = 16;
	public final static int GET_CURRENT_TIME = 17;
	public final static int SET_SESSION_PROPERTIES = 18;

	public final static int GET_PROJECTS_LIST = 20;
	public final static int GET_TIMELINES_LIST = 21;
	public final static int UPDATE_SCHEDULED_TASKS = 22;
	public final static int GET_SCHEDULED_TASKS_INFO = 23;
	public final static int CREATE_USER_LOG = 24;

	/**
	 * Version queries use 30 to 40 and version copy or delete calls use 50 to 54.
	 * GET_VERSIONS_LIST takes 30 though it is declared third.
	 */
	public final static int GET_LATEST_VERSIONS_LIST = 31;
	public final static int GET_ALL_LATEST_VERSIONS_LIST = 32;
	public final static int GET_VERSIONS_LIST = 30;
	public final static int GET_VERSIONS_LIST_CHANGES = 33;
	public final static int GET_FILE_VERSIONS_LIST = 34;
	public final static int GET_VERSION_INFO = 35;
	public final static int GET_FILE_COMPARSION_INFO = 36;
	public final static int GET_VERSION_ENCRYPTION_METHOD = 37;
	public final static int FIND_VERSION = 38;
	public final static int GET_IS_FILE_EXIST = 39;
	public final static int GET_FILE_LATEST_VERSION = 40;
	public final static int DUPLICATE_LATEST_VERSION = 50;
	public final static int COPY_VERSION = 51;
	public final static int DELETE_VERSION = 52;
	public final static int DELETE_FILE_VERSIONS = 53;
	public final static int DELETE_FILES_VERSIONS = 54;
	/**
	 * Version creation and update use 130 to 137, but CREATE_VERSION is 135 and the RDIFF update
	 * is 137, so the declared order does not match the values.
	 */
	public final static int CREATE_VERSION = 135;
	public final static int CREATE_EMPTY_VERSION = 130;
	public final static int CREATE_REGULAR_VERSION = 131;
	public final static int CREATE_PARTIAL_VERSION = 132;
	public final static int UPDATE_REGULAR_VERSION = 133;
	public final static int UPDATE_PARTIAL_RDIFF_VERSION = 137;
	public final static int UPDATE_PARTIAL_VERSION = 134;
	public final static int GET_SIGNATURE_INFO = 136;

	/**
	 * Restore-info calls use 200 to 204, and the RDIFF variant at 204 is listed before the
	 * briefcase-share ones at 202 and 203.
	 */
	public final static int GET_REGULAR_RESTORE_INFO = 200;
	public final static int GET_PARTIAL_RESTORE_INFO = 201;
	public final static int GET_PARTIAL_RDIFF_RESTORE_INFO = 204;
	public final static int GET_BRIEFCASE_SHARE_REGULAR_RESTORE_INFO = 202;
	public final static int GET_BRIEFCASE_SHARE_PARTIAL_RESTORE_INFO = 203;

	public final static int FIND_FILES_PATHS = 300;
	public final static int FIND_LATEST_VERSIONS = 301;

	/**
	 * Briefcase and virtual-host operations take 80 to 85, while the host operations below start
	 * at 60 and the encryption and version-limit settings follow at 70 to 73.
	 */
	public final static int CREATE_BRIEFCASE = 80;
	public final static int GET_BRIEFCASE_SETTINGS = 81;
	public final static int DELETE_BRIEFCASE = 82;
	public final static int CREATE_VIRTUAL_HOST = 83;
	public final static int RENAME_VIRTUAL_HOST = 84;
	public final static int DELETE_VIRTUAL_HOST = 85;

	public final static int CREATE_HOST = 60;
	public final static int RENAME_HOST = 61;
	public final static int DELETE_HOST = 62;
	public final static int GET_HOSTS_LIST = 63;
	public final static int GET_HOSTS_LIMIT = 64;
	public final static int SET_HOST_SETTINGS = 65;
	public final static int GET_HOST_SETTINGS = 66;
	public final static int GET_HOST_SETTINGS_TIMESTAMPS = 67;

	public final static int GET_ENCRYPTION_SETTINGS = 70;
	public final static int SET_ENCRYPTION_SETTINGS = 71;
	public final static int GET_VERSIONS_LIMIT = 72;
	public final static int SET_VERSIONS_LIMIT = 73;

	public final static int CREATE_BRIEFCASE_SHARE = 400;
	public final static int DELETE_BRIEFCASE_SHARE = 401;
	public final static int GET_BRIEFCASE_SHARES_OWNER_LIST = 402;
	public final static int GET_BRIEFCASE_SHARES_MEMBER_LIST = 403;
	public final static int GET_BRIEFCASE_SHARE_ENCRYPTION_SETTINGS = 404;

	/**
	 * Data-block calls use 170 to 174, apart from the upload-task calls at 120 to 122 declared
	 * further down.
	 */
	public final static int CREATE_DATA_BLOCK = 170;
	public final static int GET_DATA_BLOCK_STATUS = 171;
	public final static int UPDATE_REGULAR_DATA_BLOCK = 172;
	public final static int UPDATE_PARTIAL_DATA_BLOCK = 173;
	public final static int UPDATE_DATA_BLOCK = 174;

	public final static int GET_DATA_DESCRIPTION_COLLECTION = 150;
	public final static int CLEANUP_REPOSITORY = 100;
	public final static int GET_IS_SUPER_USER = 110;

	/**
	 * GET_DATA_STORES_LIST at 6001 is the highest value short of UNKNOWN. MAKE_REQUEST, CONVERT
	 * and CREATE_INSTANCE take 4000 to 4002, with CLOSE_STREAM at 4100 further down.
	 */
	public final static int GET_DATA_STORES_LIST = 6001;
	public final static int GET_SERVICE_STATISTICS = 6000;
	public final static int MAKE_REQUEST = 4000;
	public final static int CONVERT = 4001;
	public final static int CREATE_INSTANCE = 4002;

	public final static int GET_UPLOAD_TASK_STATUS = 121;
	public final static int CREATE_UPLOAD_TASK = 120;
	public final static int CLOSE_UPLOAD_TASK = 122;

	public final static int CLOSE_STREAM = 4100;

	/**
	 * The 2500 band runs from 2500 to 2551 but is declared out of order (2500, 2512, 2515, 2508
	 * and so on), so check every entry before taking a new number. Within that range only 2517 is
	 * unused here.
	 */
	public final static int GET_USERS_LOGS = 2500;
	public final static int GET_ACCOUNT_BY_PRODUCT_ID = 2512;
	public final static int GET_ACCOUNT_BY_LAST_ACTIVITY_DATE_UTC = 2515;
	public final static int GET_ACCOUNT = 2508;
	public final static int GET_SEARCH_ACCOUNT = 2509;
	public final static int GET_HOST_INFO_EXT = 2502;
	public final static int GET_LOGS_FROM_HOST = 2510;
	public final static int LOGIN_TO_CC = 2503;

	public final static int ACCOUNT_HOST = 2501;

	public final static int GET_AMOUNT_OF_UPLOADED = 2511;

	public final static int SAVE_STORAGE = 2505;
	public final static int GET_STORAGE_PRIORITY = 2506;

	public final static int GET_USER_INFO_TO_TREE_VIEW = 2507;

	public final static int GET_STORAGES = 2504;

	public final static int GETACCOUNT_WITH_ACTIVE_TASK = 2516;
	public final static int GET_VERSION_AND_FILE = 2514;
	public final static int GET_UPDATE_SIZE_FROM_DATA_BLOCKS_TABLE = 2513;

	public final static int GET_API_KEY = 2518;
	public final static int GET_API_TOKEN = 2519;
	

	/**
	 * These three break the 2500 band, and 2100, 3100 and 3101 also appear as error-type values.
	 * That stays unambiguous inside SystemResult because each number lands in its own field:
	 * module 60, function 2100 and error 2100 format as 60F2100E2100.
	 */
	public final static int CREATE_ACCOUNT_STORAGE_PROPERTIES = 2100;
	public final static int CREATE_TEMPORARY_STORAGE_PROPERTIES = 3100;
	public final static int GET_ACCOUNT_STORAGE_PROPERTIES = 3101;
	public final static int DELETE_API_TOKEN = 2521;
	
	public final static int GET_TIME_ZONES = 2520;
	public final static int GET_CURRENCIES = 2523;
	public final static int GET_LANGUAGES = 2524;	
	public final static int CREATE_LICENCE = 2525;
	public final static int CREATE_USER = 2526;
	public final static int GET_PRODUCTS = 2522;
	public final static int GET_RESELLER_INGO = 2527;
	public final static int CREATE_BILLING_LICENCE = 2528;
	public final static int GET_NAME_OF_SERVICES = 2529;
	public final static int GET_GILES = 2530;
	public final static int GET_STATISTICS_OF_LOGS = 2532;
	public final static int GET_LOGS_SB = 2531;
	
	public final static int GET_ACCOUNT_INFO_DASHBOARD = 2533;
	public final static int GET_USER_INFO_API = 2534;
	public final static int DELETE_USER = 2535;
	public final static int DISABLE_ACCOUNT = 2536;
	public final static int ENABLE_ACCOUNT = 2537;
	public final static int CHANGE_USER_CAPACITY = 2538;
	public final static int CHANGE_USER_PASSWORD = 2539;
	public final static int GET_HOST_NAME = 2540;
	public final static int GET_TIME_VALID_FROM_vALID_TO = 2541;
	public final static int CREATE_RESELLER_API = 2542;
	public final static int GET_RESELLER_INFO_API = 2543;
	public final static int IS_STORAGE_AVAILABLE = 2544;
	public final static int UPDATE_PROJECT_STATUS_ID = 2545;
	public final static int GET_NEW_USERS_LOGS = 2546;
	public final static int GET_SCHEDULED_PROJECTS_DETAILS = 2547;
	public final static int SET_REMOTE_MANAGENT = 2548;
	public final static int SET_REMOTE_COMMANDS = 2549;
	public final static int SET_REMOTE_COMMAND = 2550;
	public final static int ADVANCED_SEARCH_ACCOUNT_BY_DATE = 2551;

	/**
	 * CLOSE_SESSION takes 1999 and UNKNOWN takes the ceiling 9999. With module 10 and error
	 * UNKNOWN_ERROR 9999, the formatted code is 10F9999E9999.
	 */
	public final static int CLOSE_SESSION = 1999;
	public final static int UNKNOWN = 9999;
}
