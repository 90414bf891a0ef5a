package com.obsadex.client.net.repository.sharing;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.sharing.RequestDeleteBriefcaseShare;
import com.obsadex.common.functionality.repository.sharing.ResponseDeleteBriefcaseShare;

import java.util.UUID;

/**
 * A logical operation that deletes a briefcase share.
 */
public final class FunctionDeleteBriefcaseShare {
	/**
	 * Deletes a briefcase share.
	 * <BR>
	 * @param id The request ID to include in the request.
	 * @param shareUID The share UID.
	 * @param session The session.
	 * @param timeout The wait timeout to use.
	 * @throws ObsadexException An Obsadex exception.
	 * @throws NetException Failed to communicate with the server due to a networking problem.
	 */
	public static void execute(final int id, final UUID shareUID, final Session session,
		final int timeout) throws ObsadexException, NetException {
		// Only the session UID and the share UID are sent; the share name is not needed to delete.
		final RequestDeleteBriefcaseShare request = new RequestDeleteBriefcaseShare(session.getSessionUID(), shareUID);
		final ResponseDeleteBriefcaseShare response = (ResponseDeleteBriefcaseShare) HttpClient.getObsadex(
			session.getServerAddress()).sendRequest(id, request, timeout);
		// The result is stored on the session first, so it is still there when the error below is
		// thrown.
		session.setLastResult(response.getSystemResult());
		// Any nonzero error type is a failure. Nothing is returned, so success means only that no
		// exception was thrown.
		if (response.getSystemResult().getErrorType() != 0) {
			throw new ObsadexExecutionException(response.getSystemResult());
		}
	}
}
