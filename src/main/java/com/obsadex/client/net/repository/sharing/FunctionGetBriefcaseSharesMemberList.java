package com.obsadex.client.net.repository.sharing;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.MemberBriefcaseShare;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.sharing.BriefcaseShareMemberEntry;
import com.obsadex.common.functionality.repository.sharing.RequestGetBriefcaseSharesMemberList;
import com.obsadex.common.functionality.repository.sharing.ResponseGetBriefcaseSharesMemberList;

/**
 * A logical operation that returns the list of shares that a member can access.
 */
public final class FunctionGetBriefcaseSharesMemberList {
	/**
	 * Returns the list of shares that a member can access.
	 * <BR>
	 * @param id The request ID to include in the request.
	 * @param session The session.
	 * @param timeout The wait timeout to use.
	 * @return The list of shares that a member can access.
	 * @throws ObsadexException An Obsadex exception.
	 * @throws NetException Failed to communicate with the server due to a networking problem.
	 */
	public static MemberBriefcaseShare[] execute(final int id, final Session session,
		final int timeout) throws ObsadexException, NetException {
		// Only the session is sent; the server decides which shares the member of this session can
		// see.
		final RequestGetBriefcaseSharesMemberList request = new RequestGetBriefcaseSharesMemberList(
			session.getSessionUID());
		final ResponseGetBriefcaseSharesMemberList response = (ResponseGetBriefcaseSharesMemberList) HttpClient.getObsadex(
			session.getServerAddress()).sendRequest(id, request, timeout);
		// The session keeps the result even when the next check throws.
		session.setLastResult(response.getSystemResult());
		if (response.getSystemResult().getErrorType() != 0) {
			throw new ObsadexExecutionException(response.getSystemResult());
		}
		// Each wire entry is wrapped one to one, in the same order. An empty entries array gives
		// an empty result, never null.
		final BriefcaseShareMemberEntry[] entries = response.getEntries();
		final int entryLength = entries.length;
		final MemberBriefcaseShare[] result = new MemberBriefcaseShare[entryLength];
		for (int ix = 0; ix < entryLength; ix++) {
			// Each result slot is filled, so no null entries remain in the returned array.
			result[ix] = new MemberBriefcaseShare(entries[ix]);
		}
		return result;
	}
}
