package com.obsadex.client.net.repository.sharing;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.OwnerBriefcaseShare;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.sharing.BriefcaseShareOwnerEntry;
import com.obsadex.common.functionality.repository.sharing.RequestGetBriefcaseSharesOwnerList;
import com.obsadex.common.functionality.repository.sharing.ResponseGetBriefcaseSharesOwnerList;

/**
 * A logical operation that returns the list of shares of an owner.
 */
public final class FunctionGetBriefcaseSharesOwnerList {
	/**
	 * Returns the list of shares of an owner.
	 * <BR>
	 * @param id The request ID to include in the request.
	 * @param session The session.
	 * @param timeout The wait timeout to use.
	 * @return The list of shares of an owner.
	 * @throws ObsadexException An Obsadex exception.
	 * @throws NetException Failed to communicate with the server due to a networking problem.
	 */
	public static OwnerBriefcaseShare[] execute(final int id, final Session session,
		final int timeout) throws ObsadexException, NetException {
		// Only the session is sent; the server decides which shares belong to the owner of this
		// session.
		final RequestGetBriefcaseSharesOwnerList request = new RequestGetBriefcaseSharesOwnerList(
			session.getSessionUID());
		final ResponseGetBriefcaseSharesOwnerList response = (ResponseGetBriefcaseSharesOwnerList) HttpClient.getObsadex(
			session.getServerAddress()).sendRequest(id, request, timeout);
		// The result is stored on the session first, so it is still readable after a failure.
		session.setLastResult(response.getSystemResult());
		if (response.getSystemResult().getErrorType() != 0) {
			throw new ObsadexExecutionException(response.getSystemResult());
		}
		// Entries are wrapped one to one, keeping the server's order. An empty entries array gives
		// an empty result rather than null.
		final BriefcaseShareOwnerEntry[] entries = response.getEntries();
		final int entryLength = entries.length;
		final OwnerBriefcaseShare[] result = new OwnerBriefcaseShare[entryLength];
		for (int ix = 0; ix < entryLength; ix++) {
			// Each slot is filled, so the returned array holds no null entries.
			result[ix] = new OwnerBriefcaseShare(entries[ix]);
		}
		return result;
	}
}
