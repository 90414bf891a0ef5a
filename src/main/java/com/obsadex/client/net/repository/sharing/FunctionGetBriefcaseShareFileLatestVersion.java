package com.obsadex.client.net.repository.sharing;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.IVersionInfo;
import com.obsadex.client.net.repository.VersionInfo;
import com.obsadex.client.net.repository.VirtualHost;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestGetFileLatestVersion;
import com.obsadex.common.functionality.repository.general.ResponseGetFileLatestVersion;

import java.util.UUID;

/**
 * A logical operation that returns the latest version of a file that is in a briefcase share.
 */
public final class FunctionGetBriefcaseShareFileLatestVersion {
	/**
	 * Returns the latest version of a file that is in a briefcase share.
	 * Does not attempt to decrypt the file.
	 * <BR>
	 * The host name BRIEFCASE_HOST_NAME and the user container name GLOBAL are used.
	 * <BR>
	 * @param id The request ID to include in the request.
	 * @param path The file path.
	 * @param shareUID The share UID.
	 * @param session The session.
	 * @param timeout The wait timeout to use.
	 * @return Information about the file version.
	 * @throws ObsadexException An Obsadex exception.
	 * @throws NetException Failed to communicate with the server due to a networking problem.
	 */
	public static IVersionInfo execute(final int id, final String path, final UUID shareUID,
		final Session session, final int timeout) throws ObsadexException, NetException {
		// The same fixed host and container literals as the other share lookups are used, with the
		// share UID last.
		final RequestGetFileLatestVersion request = new RequestGetFileLatestVersion(session.getSessionUID(),
			"BRIEFCASE_HOST_NAME", "GLOBAL",
			path, shareUID);
		final ResponseGetFileLatestVersion response = (ResponseGetFileLatestVersion) HttpClient.getObsadex(
			session.getServerAddress()).sendRequest(id, request, timeout);
		// The session keeps the result even when the next check throws.
		session.setLastResult(response.getSystemResult());
		if (response.getSystemResult().getErrorType() != 0) {
			throw new ObsadexExecutionException(response.getSystemResult());
		}
		// The version info is given the same host and container as the request. Changing one
		// literal without the other makes the result name a different location from the one
		// queried.
		return new VersionInfo(response.getValue(),
			new VirtualHost("BRIEFCASE_HOST_NAME"),
			"GLOBAL");
	}
}
