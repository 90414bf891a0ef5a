/*
 * Turns the client library's errors into localized messages. The error type comes from the
 * SystemResult an ObsadexExecutionException carries, or from an error code found in the message,
 * and getStringId picks the string for that type. A type without a string falls back to a generic
 * text that contains the raw message, so the user always sees something. Both public methods end
 * in translateErrorType, and no method keeps any state.
 */
package pl.belvotor.mobile.utils;

import android.content.Context;

import com.obsadex.common.diagnostics.CErrorType;
import com.obsadex.common.diagnostics.SystemResult;
import com.obsadex.common.exception.ObsadexExecutionException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.belvotor.mobile.R;

/**
 * Turns the client's errors into the user's language. An error carries its SystemResult code as
 * the message, e.g. "10F0000E1000" (module, function, error type); the error type picks the text.
 */
public final class ObsadexExceptionHelper {

	/**
	 * Two digits, F, four digits, E, four digits. The compiled Pattern is immutable, so one
	 * instance serves every call. "10F0000E100", with only three digits after E, does not match.
	 */
	private static final Pattern ERROR_CODE = Pattern.compile("\\d{2}F\\d{4}E\\d{4}");

	/**
	 * Reads the error type from the exception's SystemResult where it has one, else from its
	 * message.
	 */
	public static String translateError(Context context, Exception e) {
		if (e instanceof ObsadexExecutionException) {
			// The SystemResult is used first because it holds the type directly; the message is
			// still passed along for the fallback text.
			final SystemResult _sr = ((ObsadexExecutionException) e).getSystemResult();
			if (_sr != null) {
				return translateErrorType(context, _sr.getErrorType(), e.getMessage());
			}
		}
		// A null exception goes on as a null message and gives error_op_parameter_null; any other
		// exception is searched for a code in its message.
		return translateError(context, (e == null) ? null : e.getMessage());
	}

	/**
	 * The first error code found in the message is translated, also where the message wraps it
	 * ("SmsMmsHelper : readFromDevice : ex > 10F4100E3200"). A message without a code is returned
	 * as it is, and null gives error_op_parameter_null.
	 */
	public static String translateError(Context context, String error) {
		if (error == null) {
			return context.getString(R.string.error_op_parameter_null);
		}
		final Matcher _m = ERROR_CODE.matcher(error);
		// find() searches anywhere in the text, so a code wrapped in a longer message is still
		// found; a message with no code at all is shown unchanged.
		if (!_m.find()) {
			return error;
		}
		// Only the first match counts, and a later code in the same message is ignored. The whole
		// message, not just the code, becomes the argument of the fallback text.
		return translateErrorType(context, SystemResult.parse(_m.group()).getErrorType(), error);
	}

	/**
	 * A code without a text of its own gives error_op_unknown_translate, formatted with the
	 * untranslated message as its first argument.
	 */
	private static String translateErrorType(Context context, int errorType, String error) {
		final int _id = getStringId(errorType);
		// Resource ids are never 0, so 0 from getStringId can mark a type that has no string.
		return (_id == 0) ? context.getString(R.string.error_op_unknown_translate, error) : context.getString(_id);
	}

	private static int getStringId(int errorType) {
		// Case labels must be compile-time constants, so each CErrorType value used here is one. A
		// new error type needs its own string resource and a case here; otherwise it reaches the
		// default and shows the generic text.
		switch (errorType) {
			// Parameter, login, account and licence errors come first; most strings are named
			// after their constant.
			case CErrorType.INVALID_PARAMETER:
				return R.string.error_op_invalid_parameter;
			case CErrorType.INVALID_USER_NAME_OR_PASSWORD:
				return R.string.error_op_invalid_user_name_or_password;
			case CErrorType.USER_NOT_AUTHENTICATED:
				return R.string.error_op_user_not_authenticated;
			case CErrorType.INVALID_PASSWORD:
				return R.string.error_op_invalid_password;
			case CErrorType.PRODUCT_KEY_NOT_ACTIVE:
				return R.string.error_op_product_key_not_active;
			case CErrorType.ACCOUNT_NOT_ACTIVE:
				return R.string.error_op_account_not_active;
			case CErrorType.ACCOUNT_DISABLED_OR_DELETED:
				return R.string.error_op_account_disabled_or_deleted;
			case CErrorType.UNABLE_TO_FIND_LICENSE_TYPE:
				return R.string.error_op_unable_to_find_license_type;
			case CErrorType.PRODUCT_KEY_UPLOAD_NOT_ALLOWED:
				return R.string.error_op_product_key_upload_not_allowed;
			case CErrorType.NOT_ENOUGH_FREE_SPACE:
				return R.string.error_op_not_enought_free_space;
			case CErrorType.INVALID_USER_NAME_OR_API_KEY:
				return R.string.error_op_invalid_user_name_or_api_key;
			case CErrorType.ENCRYPTION_SETTINGS_ALREADY_DEFINED:
				return R.string.error_op_encryption_settings_already_defined;
			case CErrorType.ENCRYPTION_SETTINGS_ERROR:
				return R.string.error_op_encryption_settings_error;
			case CErrorType.BRIEFCASE_NOT_CREATED:
				return R.string.error_op_briefcase_not_created;
			case CErrorType.BRIEFCASE_ALREADY_CREATED:
				return R.string.error_op_briefcase_already_created;
			case CErrorType.BRIEFCASE_ENCRYPTION_KEY_SHARING_NOT_ALLOWED:
				return R.string.error_op_briefcase_encryption_key_sharing_not_allowed;
			// Errors about versions, files, tasks, hosts, shares and data blocks that were not
			// found or that the user may not reach.
			case CErrorType.VERSION_NOT_FOUND:
				return R.string.error_op_version_not_found;
			case CErrorType.FILE_NOT_FOUND:
				return R.string.error_op_file_not_found;
			case CErrorType.TASK_NOT_FOUND:
				return R.string.error_op_task_not_found;
			case CErrorType.HOST_NOT_FOUND:
				return R.string.error_op_host_not_found;
			case CErrorType.DATA_BLOCK_NOT_FOUND:
				return R.string.error_op_data_block_not_found;
			// The strings run in the order of the codes, and this one stands where 1206 falls.
			case CErrorType.SIGNATURE_VERSION_NOT_FOUND:
				return R.string.error_op_invalid_data_block;
			case CErrorType.HOST_LIMIT_EXCEEDED:
				return R.string.error_op_host_limit_exceeded;
			case CErrorType.UNABLE_TO_CLOSE_TASK:
				return R.string.error_op_unable_to_close_task;
			case CErrorType.HOST_ALREADY_EXIST:
				return R.string.error_op_host_already_exist;
			case CErrorType.SHARE_NOT_FOUND:
				return R.string.error_op_share_not_found;
			case CErrorType.INVALID_MEMBER_NAME:
				return R.string.error_op_invalid_member_name;
			case CErrorType.SHARE_ACCESS_DENIED:
				return R.string.error_op_share_access_denied;
			case CErrorType.DATA_BLOCK_ACCESS_DENIED:
				return R.string.error_op_data_block_access_denied;
			case CErrorType.TOKEN_NOT_FOUND:
				return R.string.error_op_token_not_found;
			case CErrorType.ACCESS_DENIED:
				return R.string.error_op_acces_denied;
			// Errors reported by the server's storage, database and validation, and values the
			// client did not recognise.
			case CErrorType.UNABLE_TO_ASSIGN_DATA_STORE:
				return R.string.error_op_unable_to_assign_data_store;
			case CErrorType.SERVER_DATABASE_ERROR:
				return R.string.error_op_server_database_error;
			case CErrorType.DATA_BLOCKS_UIDS_EMPTY:
				return R.string.error_op_data_blocks_uids_empty;
			case CErrorType.UPLOAD_FAILED:
				return R.string.error_op_upload_failed;
			case CErrorType.NO_SUPER_USER_ACCOUNT:
				return R.string.error_op_no_super_user_account;
			case CErrorType.DATA_VALIDATION_ERROR:
				return R.string.error_op_data_validation_error;
			case CErrorType.UNKNOWN_LICENSE_TYPE:
				return R.string.error_op_unknown_license_type;
			case CErrorType.UNKNOWN_COMPRESSION_METHOD:
				return R.string.error_op_unknown_compression_method;
			case CErrorType.UNKNOWN_ENCRYPTION_METHOD:
				return R.string.error_op_unknown_encryption_method;
			case CErrorType.UNKNOWN_VERSION_STATUS:
				return R.string.error_op_unknown_version_status;
			case CErrorType.UNKNOWN_UPLOAD_TASK_STATUS:
				return R.string.error_op_unknown_upload_task_status;
			case CErrorType.UNKNOWN_DATA_BLOCK_STATUS:
				return R.string.error_op_unknown_data_block_status;
			case CErrorType.UNKNOWN_DATA_BLOCK_VALIDATION_RESULT:
				return R.string.error_op_unknown_data_block_validation_result;
			// The transport's errors follow, first the web exception statuses and then the HTTP
			// client errors; each has its own string, and there is no shared network fallback.
			case CErrorType.WEB_EXCEPTION_STATUS_TRUST_FAILURE:
				return R.string.error_op_web_exception_status_trust_failure;
			case CErrorType.WEB_EXCEPTION_STATUS_SECURE_CHANNEL_FAILURE:
				return R.string.error_op_web_exception_status_secure_channel_failure;
			case CErrorType.WEB_EXCEPTION_STATUS_PENDING:
				return R.string.error_op_web_exception_status_pending;
			case CErrorType.WEB_EXCEPTION_STATUS_PROXY_NAME_RESOLUTION_FAILURE:
				return R.string.error_op_web_exception_status_proxy_name_resolution_failure;
			case CErrorType.WEB_EXCEPTION_STATUS_UNKNOWN_ERROR:
				return R.string.error_op_web_exception_status_unknown_error;
			case CErrorType.WEB_EXCEPTION_STATUS_MESSAGE_LENGTH_LIMIT_EXCEEDED:
				return R.string.error_op_web_exception_status_length_limit_exceeded;
			case CErrorType.WEB_EXCEPTION_STATUS_CACHE_ENTRY_NOT_FOUND:
				return R.string.error_op_web_exception_status_cache_entry_not_found;
			case CErrorType.WEB_EXCEPTION_STATUS_REQUEST_PROHIBITED_BY_CAHCE_POLICY:
				return R.string.error_op_web_exception_status_request_prohibited_by_cache_policy;
			case CErrorType.WEB_EXCEPTION_STATUS_REQUEST_PROHIBITED_BY_PROXY:
				return R.string.error_op_web_exception_status_request_prohibited_by_proxy;
			case CErrorType.HTTP_CLIENT_REQUEST_TIMEOUT_ERROR:
				return R.string.error_op_http_client_request_timeout_error;
			case CErrorType.HTTP_CLIENT_SERVER_TIMEOUT_ERROR:
				return R.string.error_op_http_client_server_timeout_error;
			case CErrorType.HTTP_CLIENT_RESPONSE_TIMEOUT_ERROR:
				return R.string.error_op_http_client_response_timeout_error;
			case CErrorType.HTTP_CLIENT_RESPONSE_DECODING_ERROR:
				return R.string.error_op_http_client_response_decoding_error;
			case CErrorType.HTTP_CLIENT_REQUEST_ABORTED:
				return R.string.error_op_http_client_request_aborted;
			case CErrorType.HTTP_CLIENT_RESPONSE_ABORTED:
				return R.string.error_op_http_client_response_aborted;
			case CErrorType.HTTP_CLIENT_RESPONSE_STATUS_CODE_ERROR:
				return R.string.error_op_http_client_response_status_code_error;
			// Errors from cloud storage requests and features that are not implemented.
			case CErrorType.UNKNOWN_AMAZONS3_REQUEST:
				return R.string.error_op_unknown_amazons3_request;
			case CErrorType.UNKNOWN_OPENSTACK_REQUEST:
				return R.string.error_op_unknown_openstack_request;
			case CErrorType.AMAZONS3_RESPONSE_NULL:
				return R.string.error_op_amazons3_response_null;
			case CErrorType.AMAZONS3_RESPONSE_STREAM_NULL:
				return R.string.error_op_amazons3_response_stream_null;
			case CErrorType.COMPRESSION_METHOD_NOT_IMPLEMENTED:
				return R.string.error_op_compression_method_not_implemented;
			case CErrorType.FUNCTION_NOT_IMPLEMENTED:
				return R.string.error_op_function_not_implemented;
			case CErrorType.HTTP_CLIENT_SERVER_UNAVAILABLE:
				return R.string.error_op_http_client_server_unavailable;
			case CErrorType.SERVER_DATABASE_UNKNOWN_RESULT:
				return R.string.error_op_server_database_unknown_result;
			case CErrorType.UNHANDLED_EXCEPTION:
				return R.string.error_op_unhandled_exception;
			case CErrorType.UNKNOWN_ERROR:
				return R.string.error_op_unknown_error;
			// Any type not listed, including one parsed from a code this client does not know,
			// gives 0 and so the generic text.
			default:
				return 0;
		}
	}
}
