package com.obsadex.client.net.repository.sharing;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.PartialRestoreInfo;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.sharing.RequestGetBriefcaseSharePartialRestoreInfo;
import com.obsadex.common.functionality.repository.sharing.ResponseGetBriefcaseSharePartialRestoreInfo;

import java.util.UUID;

/**
 * A logical operation that returns the information for a partial restore of a file that is in a briefcase share.
 */
public final class FunctionGetBriefcaseSharePartialRestoreInfo {
	/**
	 * Returns the information for a partial restore of a file that is in a briefcase share.
	 * Does not attempt to decrypt the file.
	 * <BR>
	 * The host name BRIEFCASE_HOST_NAME and the user container name GLOBAL are used.
	 * <BR>
	 * @param id The request ID to include in the request.
	 * @param path The path of the file that is restored.
	 * @param encryptionKeyChecksum The encryption key checksum.
	 * @param shareUID The share UID.
	 * @param session The session.
	 * @param timeout The wait timeout to use.
	 * @return The information.
	 * @throws ObsadexException An Obsadex exception.
	 * @throws NetException Failed to communicate with the server due to a networking problem.
	 */
	public static PartialRestoreInfo execute(final int id, final String path,
		final String encryptionKeyChecksum, final UUID shareUID, final Session session,
		final int timeout) throws ObsadexException, NetException {
		// The argument order differs from the general requests: the share UID comes before the
		// host and container names, and the checksum goes last, passed through unchanged.
		final RequestGetBriefcaseSharePartialRestoreInfo request = new RequestGetBriefcaseSharePartialRestoreInfo(
			session.getSessionUID(), shareUID, "BRIEFCASE_HOST_NAME",
			"GLOBAL", path, encryptionKeyChecksum);
		final ResponseGetBriefcaseSharePartialRestoreInfo response = (ResponseGetBriefcaseSharePartialRestoreInfo)
			HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, request, timeout);
		// The result is stored on the session first, so it is still readable after the exception
		// below.
		session.setLastResult(response.getSystemResult());
		if (response.getSystemResult().getErrorType() != 0) {
			throw new ObsadexExecutionException(response.getSystemResult());
		}
		// The user container name comes from the response, not from the GLOBAL literal that was
		// sent. The three per block arrays are passed over together as the server sent them; this
		// method does not check that their lengths agree.
		return new PartialRestoreInfo(response.getStorageProperties(),
			response.getUserContainerName(), response.getDataBlockUIDs(), response.getDataSizes(),
			response.getDescriptionSizes(), response.getSize(), response.getChecksum());
	}
}
