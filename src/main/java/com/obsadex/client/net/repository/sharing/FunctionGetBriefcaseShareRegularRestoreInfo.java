package com.obsadex.client.net.repository.sharing;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.RegularRestoreInfo;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.sharing.RequestGetBriefcaseShareRegularRestoreInfo;
import com.obsadex.common.functionality.repository.sharing.ResponseGetBriefcaseShareRegularRestoreInfo;

import java.util.UUID;

/**
 * A logical operation that returns the information for a regular restore of a file that is in a briefcase share.
 */
public final class FunctionGetBriefcaseShareRegularRestoreInfo {
	/**
	 * Returns the information for a regular restore of a file that is in a briefcase share.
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
	public static RegularRestoreInfo execute(final int id, final String path,
		final String encryptionKeyChecksum, final UUID shareUID, final Session session,
		final int timeout) throws ObsadexException, NetException {
		// As in the partial restore request, the share UID comes before host and container, and
		// the checksum is passed last, unchanged.
		final RequestGetBriefcaseShareRegularRestoreInfo request = new RequestGetBriefcaseShareRegularRestoreInfo(
			session.getSessionUID(), shareUID, "BRIEFCASE_HOST_NAME",
			"GLOBAL", path, encryptionKeyChecksum);
		final ResponseGetBriefcaseShareRegularRestoreInfo response = (ResponseGetBriefcaseShareRegularRestoreInfo)
			HttpClient.getObsadex(session.getServerAddress()).sendRequest(id, request, timeout);
		// The result is recorded before the error check, so it survives the exception.
		session.setLastResult(response.getSystemResult());
		if (response.getSystemResult().getErrorType() != 0) {
			throw new ObsadexExecutionException(response.getSystemResult());
		}
		// A regular restore has one data block UID and one data size, where the partial restore
		// has arrays of each. The user container name is taken from the response, not from the
		// literal sent.
		return new RegularRestoreInfo(response.getStorageProperties(), response.getUserContainerName(),
			response.getDataBlockUID(), response.getDataSize(), response.getSize(), response.getChecksum());
	}
}
