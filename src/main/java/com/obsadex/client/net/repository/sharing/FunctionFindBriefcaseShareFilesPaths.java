package com.obsadex.client.net.repository.sharing;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestFindFilesPaths;
import com.obsadex.common.functionality.repository.general.ResponseFindFilesPaths;

import java.util.UUID;

/**
 * A logical operation that returns the file paths relative to a virtual path in a briefcase share.
 */
public final class FunctionFindBriefcaseShareFilesPaths {
	/**
	 * Returns the file paths relative to a virtual path in a briefcase share.
	 * <BR>
	 * The host name BRIEFCASE_HOST_NAME and the user container name GLOBAL are used.
	 * <BR>
	 * @param id The request ID to include in the request.
	 * @param pathPrefix The path prefix.
	 * @param topDirectoryOnly Indicates to return only the file paths in the top directory itself.
	 * @param filesOnly Indicates to return only the file paths of files, and not of directories.
	 * @param shareUID The share UID.
	 * @param session The session.
	 * @param timeout The wait timeout to use.
	 * @return The file paths.
	 * @throws ObsadexException An Obsadex exception.
	 * @throws NetException Failed to communicate with the server due to a networking problem.
	 */
	public static String[] execute(final int id, final String pathPrefix, final boolean topDirectoryOnly,
		final boolean filesOnly, final UUID shareUID, final Session session, final int timeout)
		throws ObsadexException, NetException {
		// The general find request is reused for shares. Host and container are fixed literals,
		// and the share UID goes last to name the share.
		final RequestFindFilesPaths request = new RequestFindFilesPaths(session.getSessionUID(),
			"BRIEFCASE_HOST_NAME", "GLOBAL",
			pathPrefix, topDirectoryOnly, filesOnly, shareUID);
		final ResponseFindFilesPaths response = (ResponseFindFilesPaths) HttpClient.getObsadex(
			session.getServerAddress()).sendRequest(id, request, timeout);
		// The result is kept on the session before the check, so it is still readable after a
		// failure.
		session.setLastResult(response.getSystemResult());
		if (response.getSystemResult().getErrorType() != 0) {
			throw new ObsadexExecutionException(response.getSystemResult());
		}
		// The server's array is returned as is, in the order the server sent it; unlike the latest
		// versions lookup, nothing is sorted here.
		return response.getValue();
	}
}
