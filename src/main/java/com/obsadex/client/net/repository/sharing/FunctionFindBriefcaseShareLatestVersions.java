package com.obsadex.client.net.repository.sharing;

import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.FileInfo;
import com.obsadex.client.net.repository.IFileInfo;
import com.obsadex.client.net.repository.VirtualHost;
import com.obsadex.client.net.repository.general.FileVersionEntryComparer;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.functionality.repository.general.RequestFindLatestVersions;
import com.obsadex.common.functionality.repository.general.ResponseFindLatestVersions;

import java.util.Arrays;
import java.util.UUID;

/**
 * A logical operation that returns the versions of the files that are in a briefcase share,
 * which are the latest versions whose file paths are prefixed by a virtual path.
 */
public final class FunctionFindBriefcaseShareLatestVersions {
	/**
	 * Returns the versions of the files that are in a briefcase share, which are the latest versions whose file paths
	 * are prefixed by a virtual path. Does not attempt to decrypt the files.
	 * <BR>
	 * The host name BRIEFCASE_HOST_NAME and the user container name GLOBAL are used.
	 * <BR>
	 * The file versions are sorted with {@link FileVersionEntryComparer}.
	 * <BR>
	 * @param id The request ID to include in the request.
	 * @param pathPrefix The path prefix.
	 * @param topDirectoryOnly Indicates to return only the files in the top directory itself.
	 * @param filesOnly Indicates to return only files, and not directories.
	 * @param shareUID The share UID.
	 * @param session The session.
	 * @param timeout The wait timeout to use.
	 * @return Information about the file versions.
	 * @throws ObsadexException An Obsadex exception.
	 * @throws NetException Failed to communicate with the server due to a networking problem.
	 */
	public static IFileInfo[] execute(final int id, final String pathPrefix, final boolean topDirectoryOnly,
		final boolean filesOnly, final UUID shareUID, final Session session, final int timeout)
		throws ObsadexException, NetException {
		// Same general request shape as the path lookup: fixed host and container literals, with
		// the share UID as the last argument.
		final RequestFindLatestVersions request = new RequestFindLatestVersions(session.getSessionUID(),
			"BRIEFCASE_HOST_NAME", "GLOBAL",
			pathPrefix, topDirectoryOnly, filesOnly, shareUID);
		final ResponseFindLatestVersions response = (ResponseFindLatestVersions) HttpClient.getObsadex(
			session.getServerAddress()).sendRequest(id, request, timeout);
		// The session keeps the result even when the next check throws.
		session.setLastResult(response.getSystemResult());
		if (response.getSystemResult().getErrorType() != 0) {
			throw new ObsadexExecutionException(response.getSystemResult());
		}
		// The sort is in place on the response's own array and must run before FileInfo.create, so
		// the file infos come out in FileVersionEntryComparer order as the method doc promises.
		Arrays.sort(response.getEntries(), new FileVersionEntryComparer());
		// Host and container here must match the literals sent in the request, or the file infos
		// would name a location other than the one queried.
		return FileInfo.create(new VirtualHost("BRIEFCASE_HOST_NAME"),
			"GLOBAL", response.getEntries());
	}
}
