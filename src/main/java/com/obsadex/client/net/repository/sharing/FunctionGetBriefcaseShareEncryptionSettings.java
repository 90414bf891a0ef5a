package com.obsadex.client.net.repository.sharing;

import com.obsadex.client.net.Converter;
import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.sharing.RequestGetBriefcaseShareEncryptionSettings;
import com.obsadex.common.functionality.repository.sharing.ResponseGetBriefcaseShareEncryptionSettings;

import java.util.UUID;

/**
 * A logical operation that returns the details of encryption for a briefcase share.
 */
public final class FunctionGetBriefcaseShareEncryptionSettings {
	/**
	 * Returns the details of encryption for a briefcase share.
	 * <BR>
	 * @param id The request ID to include in the request.
	 * @param shareUID The share UID.
	 * @param session The session.
	 * @param timeout The wait timeout to use.
	 * @return The encryption settings.
	 * @throws ObsadexException An Obsadex exception.
	 * @throws NetException Failed to communicate with the server due to a networking problem.
	 */
	public static BriefcaseShareEncryptionSettings execute(final int id, final UUID shareUID,
		final Session session, final int timeout) throws ObsadexException, NetException {
		// Only the session UID and the share UID are sent; no path, host or container is involved.
		final RequestGetBriefcaseShareEncryptionSettings request = new RequestGetBriefcaseShareEncryptionSettings(
			session.getSessionUID(), shareUID);
		final ResponseGetBriefcaseShareEncryptionSettings response = (ResponseGetBriefcaseShareEncryptionSettings)
			HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, request, timeout);
		// The result is recorded before the error check, so it survives the exception.
		session.setLastResult(response.getSystemResult());
		if (response.getSystemResult().getErrorType() != 0) {
			throw new ObsadexExecutionException(response.getSystemResult());
		}
		// The encryption method from the response is mapped by Converter.getEncryptionMethod. The
		// salt and password strings become UTF8 bytes inside the settings constructor.
		return new BriefcaseShareEncryptionSettings(Converter.getEncryptionMethod(response.getEncryptionMethod()),
			response.getEncryptionKeySalt(), response.getEncryptionKeyPassword());
	}
}
