/*
 * Logs a user in on a server and, on success, builds a new Session from the response. The
 * credential is either a password hash or, when password is null, an API key hash with its
 * timestamp; client, brand and OS details and a skip-log flag are sent along. The server's error
 * type is turned into a numeric code written into the caller-supplied authenticationResult. No
 * session exists yet, so nothing is recorded as a last result.
 */
package com.obsadex.client.net.repository.general;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestAuthenticate;
import com.obsadex.common.functionality.repository.general.ResponseAuthenticate;
import com.obsadex.common.referencedatatypes.R_int;
import com.obsadex.common.security.ApiKey;
import com.obsadex.common.security.Password;

public final class FunctionAuthenticate {

	public static Session execute(
			final int id,
			final String serverAddress,
			final String userName,
			final Password password,
			final ApiKey apiKey,
			final String brandName,
			final String libraryVersion,
			final String clientVersion,
			final int osVersionMajor,
			final int osVersionMinor,
			final String osVersionName,
			final boolean shouldSkipLog,
			final int timeout,
			final R_int authenticationResult)
					throws ObsadexException, NetException {

		Session _result = null;

		// When password is null, apiKey must be non-null because its hash and timestamp are read.
		// When a password is given, both API key fields are sent as null, so exactly one form of
		// credential goes out.
		RequestAuthenticate _request =
				new RequestAuthenticate(
						userName,
						password == null ? null : password.getHashAsByte(),
						password == null ? apiKey.getHashAsString() : null,
						password == null ? apiKey.getTimestamp() : null,
						brandName,
						libraryVersion,
						clientVersion,
						osVersionMajor,
						osVersionMinor,
						osVersionName,
						shouldSkipLog);

		ResponseAuthenticate _response =
				(ResponseAuthenticate) HttpClient.getObsadex(serverAddress).sendRequest(id, _request, timeout);
		// Server error codes are mapped to authentication result codes
		switch (_response.getSystemResult().getErrorType()) {
		// Success: the salts and key passwords from the response are bundled into
		// SecurityParameters, which the new Session keeps along with the storage properties and
		// session UID.
		case 0:
			SecurityParameters _securityParameters =
					new SecurityParameters(
							_response.getDefaultEncryptionKeySalt(),
							_response.getDefaultEncryptionKeyPassword(),
							_response.getCustomEncryptionKeySalt(),
							_response.getSharedEncryptionKeySalt(),
							_response.getSharedEncryptionKeyPassword());

			authenticationResult.setValue(0);
			_result = new Session(
					serverAddress,
					userName,
					_securityParameters,
					_response.getStorageProperties(),
					_response.getSessionUID());
			break;
		// The listed refusals, e.g. error type 1003 giving code 3 and 1009 giving code 2, break
		// out of the switch without throwing. The method then returns null, so callers must check
		// both the code and the return value.
		case 1000:
			authenticationResult.setValue(1);
			break;
		case 1003:
			authenticationResult.setValue(3);
			break;
		case 1004:
			authenticationResult.setValue(4);
			break;
		case 1005:
			authenticationResult.setValue(5);
			break;
		case 1009:
			authenticationResult.setValue(2);
			break;
		// Any unmapped error type sets code 6 before throwing, so the code is written even on the
		// exception path.
		default:
			authenticationResult.setValue(6);
			throw new ObsadexExecutionException(_response.getSystemResult());
		}

		// Non-null only when the error type was 0.
		return _result;
	}
}
