package com.obsadex.client.net.repository.sharing;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.OwnerBriefcaseShare;
import com.obsadex.client.net.repository.SharingPermissions;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.sharing.RequestCreateBriefcaseShare;
import com.obsadex.common.functionality.repository.sharing.ResponseCreateBriefcaseShare;
import com.obsadex.common.functionality.repository.sharing.SharingPermissionsEntry;

/**
 * A logical operation that creates a new briefcase share.
 */
public final class FunctionCreateBriefcaseShare {
	/**
	 * Creates a new briefcase share.
	 * <BR>
	 * @param id The request ID to include in the request.
	 * @param shareName The name of this briefcase share.
	 * @param memberName The name of the member to share the briefcase share with.
	 * @param sharedPath The shared path.
	 * @param permissions The permissions for the briefcase share. Not nullable.
	 * @param expirationDate The expiration date of this briefcase share.
	 * @param session The session.
	 * @param timeout The wait timeout to use.
	 * @return The data about the briefcase share that was created, where the share UID and creation date properties
	 * are initialized.
	 * @throws ObsadexException An Obsadex exception.
	 * @throws NetException Failed to communicate with the server due to a networking problem.
	 */
	public static OwnerBriefcaseShare execute(final int id, final String shareName, final String memberName,
		final String sharedPath, final SharingPermissions permissions, final long expirationDate,
		final Session session, final int timeout) throws ObsadexException, NetException {
		// The client permissions are copied flag by flag into the wire entry. A flag added to
		// SharingPermissions is not sent unless it is also copied here. A null permissions
		// argument fails at this point, before any request is sent.
		final SharingPermissionsEntry permissionsEntry = new SharingPermissionsEntry();
		permissionsEntry.setListAllowed(permissions.isListAllowed());
		permissionsEntry.setReadAllowed(permissions.isReadAllowed());
		permissionsEntry.setCreateAllowed(permissions.isCreateAllowed());
		permissionsEntry.setDeleteAllowed(permissions.isDeleteAllowed());
		final RequestCreateBriefcaseShare request = new RequestCreateBriefcaseShare(session.getSessionUID(), shareName,
			memberName, sharedPath, permissionsEntry, expirationDate);
		// The cast requires the server to answer this request with the matching response type; any
		// other type throws ClassCastException.
		final ResponseCreateBriefcaseShare response = (ResponseCreateBriefcaseShare) HttpClient.getObsadex(
			session.getServerAddress()).sendRequest(id, request, timeout);
		// The result is stored on the session before the error check, so callers can still read it
		// after this method throws.
		session.setLastResult(response.getSystemResult());
		if (response.getSystemResult().getErrorType() != 0) {
			throw new ObsadexExecutionException(response.getSystemResult());
		}
		// The returned share mixes the arguments with the UID and creation date that only the
		// response supplies. It reuses the same permissions entry object that was sent.
		return new OwnerBriefcaseShare(response.getShareUID(), shareName, response.getCreationDateUTC(), memberName,
			sharedPath, expirationDate, permissionsEntry);
	}
}
