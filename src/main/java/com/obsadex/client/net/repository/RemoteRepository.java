/*
 * Gives the client one static entry point for repository work: each public method checks a few
 * arguments locally, then hands the caller's connection id and session, plus one shared response
 * timeout, to a matching Function class that performs the server request. Methods that take a
 * RepositoryCache use it when it is non-null and covers the host: some read from it instead of the
 * server, and the delete and upload methods update it after the server call succeeds. Uploads
 * follow a fixed chain of calls: create an upload task, create a version within it, create and
 * fill data blocks, finish the version with the block ids, then close the task. Nearly every
 * method is stateless apart from the static timeout; compareFile is the only place with its own
 * decision logic.
 */
package com.obsadex.client.net.repository;

import com.obsadex.client.filesystem.FilePartOutput;
import com.obsadex.client.filesystem.LocalFileInfo;
import com.obsadex.client.filesystem.PartialFileReader;
import com.obsadex.client.filesystem.filecomparer.FileComparer;
import com.obsadex.client.net.Session;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.cache.AccountProperties;
import com.obsadex.client.net.repository.cache.RepositoryCache;
import com.obsadex.client.net.repository.cache.RepositoryCacheException;
import com.obsadex.client.net.repository.cache.VersionChange;
import com.obsadex.client.net.repository.cache.VersionInfoExt;
import com.obsadex.client.net.repository.cache.VersionInfoShort;
import com.obsadex.client.net.repository.download.partial.FunctionGetPartialRdiffRestoreInfo;
import com.obsadex.client.net.repository.download.partial.FunctionGetPartialRestoreInfo;
import com.obsadex.client.net.repository.download.regular.FunctionGetRegularRestoreInfo;
import com.obsadex.client.net.repository.general.FileVersionSearchResult;
import com.obsadex.client.net.repository.general.FunctionChangePassword;
import com.obsadex.client.net.repository.general.FunctionCleanupRepository;
import com.obsadex.client.net.repository.general.FunctionCopyVersion;
import com.obsadex.client.net.repository.general.FunctionCreateBriefcase;
import com.obsadex.client.net.repository.general.FunctionCreateHost;
import com.obsadex.client.net.repository.general.FunctionCreateUserLog;
import com.obsadex.client.net.repository.general.FunctionCreateVirtualHost;
import com.obsadex.client.net.repository.general.FunctionDeleteBriefcase;
import com.obsadex.client.net.repository.general.FunctionDeleteFileVersions;
import com.obsadex.client.net.repository.general.FunctionDeleteFilesVersions;
import com.obsadex.client.net.repository.general.FunctionDeleteHost;
import com.obsadex.client.net.repository.general.FunctionDeleteVersion;
import com.obsadex.client.net.repository.general.FunctionDeleteVirtualHost;
import com.obsadex.client.net.repository.general.FunctionDuplicateLatestVersion;
import com.obsadex.client.net.repository.general.FunctionFindFilesPaths;
import com.obsadex.client.net.repository.general.FunctionFindLatestVersions;
import com.obsadex.client.net.repository.general.FunctionFindVersion;
import com.obsadex.client.net.repository.general.FunctionGetAccountProperties;
import com.obsadex.client.net.repository.general.FunctionGetAccountStatistics;
import com.obsadex.client.net.repository.general.FunctionGetAllLatestVersionsList;
import com.obsadex.client.net.repository.general.FunctionGetBriefcaseSettings;
import com.obsadex.client.net.repository.general.FunctionGetCapacity;
import com.obsadex.client.net.repository.general.FunctionGetCurrentTime;
import com.obsadex.client.net.repository.general.FunctionGetEncryptionSettings;
import com.obsadex.client.net.repository.general.FunctionGetFileComparsionInfo;
import com.obsadex.client.net.repository.general.FunctionGetFileLatestVersion;
import com.obsadex.client.net.repository.general.FunctionGetFileVersionsList;
import com.obsadex.client.net.repository.general.FunctionGetHostSettings;
import com.obsadex.client.net.repository.general.FunctionGetHostSettingsTimestamps;
import com.obsadex.client.net.repository.general.FunctionGetHostsLimit;
import com.obsadex.client.net.repository.general.FunctionGetHostsList;
import com.obsadex.client.net.repository.general.FunctionGetIsFileExist;
import com.obsadex.client.net.repository.general.FunctionGetIsSuperUser;
import com.obsadex.client.net.repository.general.FunctionGetLatestVersionsList;
import com.obsadex.client.net.repository.general.FunctionGetLicenseType;
import com.obsadex.client.net.repository.general.FunctionGetProductKeyInfo;
import com.obsadex.client.net.repository.general.FunctionGetProjectsList;
import com.obsadex.client.net.repository.general.FunctionGetScheduledTasksInfo;
import com.obsadex.client.net.repository.general.FunctionGetTimelinesList;
import com.obsadex.client.net.repository.general.FunctionGetUsedSpace;
import com.obsadex.client.net.repository.general.FunctionGetVersionEncryptionMethod;
import com.obsadex.client.net.repository.general.FunctionGetVersionInfo;
import com.obsadex.client.net.repository.general.FunctionGetVersionsLimit;
import com.obsadex.client.net.repository.general.FunctionGetVersionsList;
import com.obsadex.client.net.repository.general.FunctionGetVersionsListChanges;
import com.obsadex.client.net.repository.general.FunctionRenameHost;
import com.obsadex.client.net.repository.general.FunctionRenameVirtualHost;
import com.obsadex.client.net.repository.general.FunctionSetEncryptionSettings;
import com.obsadex.client.net.repository.general.FunctionSetHostSettings;
import com.obsadex.client.net.repository.general.FunctionSetSessionProperties;
import com.obsadex.client.net.repository.general.FunctionSetVersionsLimit;
import com.obsadex.client.net.repository.general.FunctionUpdateScheduledTasks;
import com.obsadex.client.net.repository.general.HostInfo;
import com.obsadex.client.net.repository.sharing.BriefcaseShareEncryptionSettings;
import com.obsadex.client.net.repository.sharing.FunctionCreateBriefcaseShare;
import com.obsadex.client.net.repository.sharing.FunctionDeleteBriefcaseShare;
import com.obsadex.client.net.repository.sharing.FunctionFindBriefcaseShareFilesPaths;
import com.obsadex.client.net.repository.sharing.FunctionFindBriefcaseShareLatestVersions;
import com.obsadex.client.net.repository.sharing.FunctionGetBriefcaseShareEncryptionSettings;
import com.obsadex.client.net.repository.sharing.FunctionGetBriefcaseShareFileLatestVersion;
import com.obsadex.client.net.repository.sharing.FunctionGetBriefcaseSharePartialRestoreInfo;
import com.obsadex.client.net.repository.sharing.FunctionGetBriefcaseShareRegularRestoreInfo;
import com.obsadex.client.net.repository.sharing.FunctionGetBriefcaseSharesMemberList;
import com.obsadex.client.net.repository.sharing.FunctionGetBriefcaseSharesOwnerList;
import com.obsadex.client.net.repository.upload.FunctionCloseUploadTask;
import com.obsadex.client.net.repository.upload.FunctionCreateDataBlock;
import com.obsadex.client.net.repository.upload.FunctionCreateEmptyVersion;
import com.obsadex.client.net.repository.upload.FunctionCreateUploadTask;
import com.obsadex.client.net.repository.upload.FunctionCreateVersion;
import com.obsadex.client.net.repository.upload.FunctionGetDataBlockStatus;
import com.obsadex.client.net.repository.upload.FunctionGetUploadTaskStatus;
import com.obsadex.client.net.repository.upload.FunctionUpdateDataBlock;
import com.obsadex.client.net.repository.upload.partial.FunctionUpdatePartialVersion;
import com.obsadex.client.net.repository.upload.regular.FunctionUpdateRegularVersion;
import com.obsadex.client.net.repository.userlog.AUserLogEntry;
import com.obsadex.common.cryptography.AEncryptionKey;
import com.obsadex.common.cryptography.CurrentEncryptionSettings;
import com.obsadex.common.cryptography.CustomEncryptionKey;
import com.obsadex.common.cryptography.EmptyEncryptionKey;
import com.obsadex.common.cryptography.SharedEncryptionKey;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.io.RandomAccessFileInputStream;
import com.obsadex.common.security.Password;
import com.obsadex.common.utils.HardwareId;
import com.obsadex.common.utils.Path;
import com.obsadex.common.utils.Value;

import java.io.IOException;
import java.util.UUID;

/**
 * Has no instance state, so every method is static and calls can come from anywhere that holds a
 * connection id and a Session.
 */
public class RemoteRepository {

	/**
	 * Starting value for the shared timeout; getDefaultResponseTimeOut returns it, so callers can
	 * restore the default after changing it.
	 */
	private static final int DEFAULT_RESPONSE_TIMEOUT = 30000;
	
	// 9999-12-31 23:59:59 UTC in milliseconds, used as the latest timeline.
	private static final long TIMELINE_CURRENT = 253402300799000L;

	/**
	 * Static and mutable: one value is shared by every method below and read on each call, so a
	 * change through setResponseTimeout affects all later requests from any caller, including ones
	 * on other threads.
	 */
	private static int RESPONSE_TIMEOUT = DEFAULT_RESPONSE_TIMEOUT;

	public static int getDefaultResponseTimeOut() {
		return DEFAULT_RESPONSE_TIMEOUT;
	}
	
	public static int getResponseTimeout() {
		return RESPONSE_TIMEOUT;
	}
	
	/**
	 * Stores the value as given with no range check, so zero or negative values reach every
	 * Function call unchanged.
	 */
	public static void setResponseTimeout(int responseTimeout) {
		RESPONSE_TIMEOUT = responseTimeout;
	}
	
	/**
	 * Maps a key's runtime type to a code, testing CustomEncryptionKey first, then
	 * EmptyEncryptionKey, then SharedEncryptionKey; any other type, including null, gives 0. In
	 * this class only compareFile uses it, and only when it asks the server instead of the cache.
	 * The code 3 for SharedEncryptionKey matches the method number that
	 * getBriefcaseShareEncryptionKey checks for when it builds a SharedEncryptionKey.
	 */
	private static int getEncryptionMethod(AEncryptionKey encryptionKey) {
		return (encryptionKey instanceof CustomEncryptionKey) ? 1 : (encryptionKey instanceof EmptyEncryptionKey) ? 2 : (encryptionKey instanceof SharedEncryptionKey) ? 3 : 0;
	}
	
	public static String getVersion() {
		return "1.9";
	}
	
	/**
	 * The same limit is written out as the literal 128 in createUploadTask, so the two must be
	 * changed together.
	 */
	public static int getMaxProjectNameLength() {
		return 128;
	}
	
	/**
	 * Only the first host's name is sent; any other data in the PhysicalHost is ignored.
	 */
	public static AccountStatistics getAccountStatistics(int connId, PhysicalHost firstHost, Session session) throws ObsadexException, NetException {
		return FunctionGetAccountStatistics.execute(connId, firstHost.getHostName(), session, RESPONSE_TIMEOUT);
	}
	
	public static AccountProperties getAccountProperties(int connId, Session session) throws ObsadexException, NetException {
		return FunctionGetAccountProperties.execute(connId, session, RESPONSE_TIMEOUT);
	}
	
	public static long getCapacity(int connId, RepositoryCache cache, Session session) throws ObsadexException, RepositoryCacheException, NetException {
		if(cache != null) cache.getCapacity(connId, session);
		return FunctionGetCapacity.execute(connId, session, RESPONSE_TIMEOUT);
	}
	
	/**
	 * Prefers the cache whenever one is passed; unlike the project-level lookups, no
	 * host-inclusion check applies, because the query is account-wide.
	 */
	public static long getUsedSpace(int connId, RepositoryCache cache, Session session) throws ObsadexException, RepositoryCacheException, NetException {
		return (cache != null) ? cache.getUsedSpace(connId, session) : FunctionGetUsedSpace.execute(connId, session, RESPONSE_TIMEOUT);
	}
	
	public static int getLicenseType(int connId, Session session) throws ObsadexException, NetException {
		return FunctionGetLicenseType.execute(connId, session, RESPONSE_TIMEOUT);
	}
	
	/**
	 * Same cache-or-server choice as getUsedSpace.
	 */
	public static ProductKeyInfo getProductKeyInfo(int connId, RepositoryCache cache, Session session) throws ObsadexException, RepositoryCacheException, NetException {
		return (cache != null) ? cache.getPrductKeyInfo(connId, session) : FunctionGetProductKeyInfo.execute(connId, session, RESPONSE_TIMEOUT);
	}
	
	public static boolean isSuperUser(int connId, Session session) throws ObsadexException, NetException {
		return FunctionGetIsSuperUser.execute(connId, session, RESPONSE_TIMEOUT);
	}
	
	public static CurrentEncryptionSettings getEncryptionSettings(int connId, Session session) throws ObsadexException, NetException {
		return FunctionGetEncryptionSettings.execute(connId, session, RESPONSE_TIMEOUT);
	}
	/**
	 * Sends only checksums of the three keys, never the keys themselves.
	 */
	public static void setEncryptionSettings(int connId, String defaultEncryptionKeyChecksum, String customEncryptionKeyChecksum, String sharedEncryptionKeyChecksum, Session session) throws ObsadexException, NetException {
		FunctionSetEncryptionSettings.execute(connId, defaultEncryptionKeyChecksum, customEncryptionKeyChecksum, sharedEncryptionKeyChecksum, session, RESPONSE_TIMEOUT);
	}
	
	/**
	 * Only the host name is taken from the PhysicalHost.
	 */
	public static void setSessionProperties(int connId, PhysicalHost host, Session session) throws ObsadexException, NetException {
		FunctionSetSessionProperties.execute(connId, host.getHostName(), session, RESPONSE_TIMEOUT);
	}
	
	/**
	 * The server function receives a fixed true flag; callers have no way to pass another value.
	 */
	public static void cleanupRepository(int connId, Session session) throws ObsadexException, NetException {
		FunctionCleanupRepository.execute(connId, true, session, RESPONSE_TIMEOUT);
	}
	
	public static void changePassword(int connId, Password oldPassword, Password newPassword, Session session) throws ObsadexException, NetException {
		FunctionChangePassword.execute(connId, oldPassword, newPassword, session, RESPONSE_TIMEOUT);
	}
	
	/**
	 * The PhysicalHost and VirtualHost overloads are chosen from the argument's declared type at
	 * compile time, so an AHost reference must be cast before one of them can be called. The
	 * physical variant also sends the hardware id value, which the virtual variant has no field
	 * for.
	 */
	public static void createHost(int connId, PhysicalHost host, Session session) throws ObsadexException, NetException {
		FunctionCreateHost.execute(connId, host.getHostName(), host.getHardwareId().getValue(), host.getDescription(), session, RESPONSE_TIMEOUT);
	}
	
	public static void renameHost(int connId, PhysicalHost host, String newHostName, Session session) throws ObsadexException, NetException {
		FunctionRenameHost.execute(connId, host.getHostName(), newHostName, session, RESPONSE_TIMEOUT);
	}
	
	public static void deleteHost(int connId, PhysicalHost host, Session session) throws ObsadexException, NetException {
		FunctionDeleteHost.execute(connId, host.getHostName(), session, RESPONSE_TIMEOUT);
	}
	
	/**
	 * Virtual hosts are registered with name and description only.
	 */
	public static void createHost(int connId, VirtualHost host, Session session) throws ObsadexException, NetException {
		FunctionCreateVirtualHost.execute(connId, host.getHostName(), host.getDescription(), session, RESPONSE_TIMEOUT);
	}
	
	public static void renameHost(int connId, VirtualHost host, String newHostName, Session session) throws ObsadexException, NetException {
		FunctionRenameVirtualHost.execute(connId, host.getHostName(), newHostName, session, RESPONSE_TIMEOUT);
	}
	
	public static void deleteHost(int connId, VirtualHost host, Session session) throws ObsadexException, NetException {
		FunctionDeleteVirtualHost.execute(connId, host.getHostName(), session, RESPONSE_TIMEOUT);
	}
	
	/**
	 * Rebuilds typed hosts from the raw HostInfo entries, keeping the server's order and length;
	 * an empty response gives an empty array.
	 */
	public static AHost[] getHostsList(int connId, Session session) throws ObsadexException, NetException {
		HostInfo[] _hosts = FunctionGetHostsList.execute(connId, session, RESPONSE_TIMEOUT);
		AHost[] _result = new AHost[_hosts.length];
		for(int i = 0; i < _hosts.length; i++) {
			// The isVirtualDevice flag decides the subtype; only physical hosts get their hardware
			// id wrapped in a HardwareId.
			if(_hosts[i].isVirtualDevice()) _result[i] = new VirtualHost(_hosts[i].getHostName(), _hosts[i].getDescription());
			else _result[i] = new PhysicalHost(_hosts[i].getHostName(), new HardwareId(_hosts[i].getHardwareId()), _hosts[i].getDescription());
		}
		return _result;
	}
	
	public static int getHostsLimit(int connId, Session session) throws ObsadexException, NetException {
		return FunctionGetHostsLimit.execute(connId, session, RESPONSE_TIMEOUT);
	}
	
	/**
	 * All tasks travel as one string, so the server replaces the host's schedule in one request.
	 */
	public static void updateScheduledTasks(int connId, PhysicalHost host, ScheduledTask[] scheduledTasks, Session session) throws ObsadexException, NetException {
		StringBuilder _sb = new StringBuilder();
		// Concatenates each task's toString with nothing inserted between them, so any delimiting
		// must come from toString itself; an empty array sends an empty string.
		for(ScheduledTask _scheduledTask : scheduledTasks) _sb.append(_scheduledTask.toString());
		
		FunctionUpdateScheduledTasks.execute(connId, host.getHostName(), _sb.toString(), session, RESPONSE_TIMEOUT);
	}
	
	public static long getScheduledTasksInfo(int connId, PhysicalHost host, Session session) throws ObsadexException, NetException {
		return FunctionGetScheduledTasksInfo.execute(connId, host.getHostName(), session, RESPONSE_TIMEOUT);
	}
	
	public static void createUserLog(int connId, int actionId, int logLevel, String description, Session session) throws ObsadexException, NetException {
		FunctionCreateUserLog.execute(connId, actionId, logLevel, description, session, RESPONSE_TIMEOUT);
	}
	
	/**
	 * Same request as the String overload, with the description taken from the entry.
	 */
	public static void createUserLog(int connId, int actionId, int logLevel, AUserLogEntry entry, Session session) throws ObsadexException, NetException {
		FunctionCreateUserLog.execute(connId, actionId, logLevel, entry.getDescription(), session, RESPONSE_TIMEOUT);
	}
	
	public static long getCurrentTime(int connId, Session session) throws ObsadexException, NetException {
		return FunctionGetCurrentTime.execute(connId, session, RESPONSE_TIMEOUT);
	}
	
	public static String[] getHostSettings(int connId, PhysicalHost host, Session session) throws ObsadexException, NetException {
		return FunctionGetHostSettings.execute(connId, host.getHostName(), session, RESPONSE_TIMEOUT);
	}
	public static void setHostSettings(int connId, PhysicalHost host, String settingsText, Session session) throws ObsadexException, NetException {
		FunctionSetHostSettings.execute(connId, host.getHostName(), settingsText, session, RESPONSE_TIMEOUT);
	}
	
	public static HostSettingsTimestamps getHostSettingsTimestamps(int connId, PhysicalHost host, Session session) throws ObsadexException, NetException {
		return FunctionGetHostSettingsTimestamps.execute(connId, host.getHostName(), session, RESPONSE_TIMEOUT);
	}
	
	/**
	 * Reads from the cache only when it exists and covers this host; otherwise it asks the server
	 * by host name. The && short-circuits, so a null cache never has isHostIncluded called on it.
	 */
	public static String[] getProjectsList(int connId, AHost host, RepositoryCache cache, Session session) throws ObsadexException, RepositoryCacheException, NetException {
		return (cache != null) && cache.isHostIncluded(host) ? cache.getProjectsList(connId, host, session) : FunctionGetProjectsList.execute(connId, host.getHostName(), session, RESPONSE_TIMEOUT);
	}
	
	/**
	 * The null check runs before any network call and raises the declared ObsadexException rather
	 * than sending a null name.
	 */
	public static long[] getTimelinesList(int connId, AHost host, String projectName, Session session) throws ObsadexException, NetException {
		if(projectName == null) throw new ObsadexException("Project name null value.");
		return FunctionGetTimelinesList.execute(connId, host.getHostName(), projectName, session, RESPONSE_TIMEOUT);
	}
	
	/**
	 * timelineUTC selects the point in time to list; the next overload passes TIMELINE_CURRENT to
	 * get the present state.
	 */
	public static IFileInfo[] getFilesList(int connId, AHost host, String projectName, long timelineUTC, Session session) throws ObsadexException, NetException {
		if(projectName == null) throw new ObsadexException("Project name null value.");
		return FunctionGetVersionsList.execute(connId, host, projectName, timelineUTC, session, RESPONSE_TIMEOUT);
	}
	
	/**
	 * Delegates through the explicit-timeline overload, so the null project check there still
	 * applies.
	 */
	public static IFileInfo[] getFilesList(int connId, AHost host, String projectName, Session session) throws ObsadexException, NetException {
		return RemoteRepository.getFilesList(connId, host, projectName, TIMELINE_CURRENT, session);
	}
	
	/**
	 * Lists across all projects of the host: null is passed as the project name both to the cache
	 * and to the server function, and the explicit null check of the project overloads does not
	 * apply here.
	 */
	public static IFileInfo[] getFilesList(int connId, AHost host, RepositoryCache cache, Session session) throws ObsadexException, RepositoryCacheException, NetException {
		return (cache != null) && cache.isHostIncluded(host) ? cache.getLatestVersionsList(connId, host, null, session) : FunctionGetVersionsList.execute(connId, host, null, TIMELINE_CURRENT, session, RESPONSE_TIMEOUT);
	}
	
	public static String[] findFilesPaths(int connId, AHost host, String projectName, String startPath, boolean fileInCurrentDirectoryOnly, boolean returnFilesOnly, Session session) throws ObsadexException, NetException {
		return FunctionFindFilesPaths.execute(connId, host.getHostName(), projectName, startPath, fileInCurrentDirectoryOnly, returnFilesOnly, session, RESPONSE_TIMEOUT);
	}
	
	public static IFileInfo[] findLatestVersions(int connId, AHost host, String projectName, String startPath, boolean fileInCurrentDirectoryOnly, boolean returnFilesOnly, Session session) throws ObsadexException, NetException {
		return FunctionFindLatestVersions.execute(connId, host, projectName, startPath, fileInCurrentDirectoryOnly, returnFilesOnly, session, RESPONSE_TIMEOUT);
	}
	
	/**
	 * Cache-only lookup: it never falls back to the server, so callers must have a cache that
	 * includes the host.
	 */
	public static IFileInfo[] getLatestVersionsList(int connId, AHost host, RepositoryCache cache, Session session) throws RepositoryCacheException, ObsadexException, NetException {
		// The two error codes tell apart a missing cache (1) from a cache that does not cover this
		// host (5).
		if(cache == null) throw new RepositoryCacheException(1, null);
		if(cache.isHostIncluded(host) == false) throw new RepositoryCacheException(5, null);
		return cache.getLatestVersionsList(connId, host, session);
	}
	
	/**
	 * Project name is required here; timelineUTC lets the caller read an earlier state instead of
	 * TIMELINE_CURRENT.
	 */
	public static IFileInfo[] getLatestVersionsList(int connId, AHost host, String projectName, long timelineUTC, Session session) throws ObsadexException, NetException {
		if(projectName == null) throw new ObsadexException("Project name null value.");
		return FunctionGetLatestVersionsList.execute(connId, host, projectName, timelineUTC, session, RESPONSE_TIMEOUT);
	}
	
	public static IFileInfo[] getLatestVersionsList(int connId, AHost host, String projectName, RepositoryCache cache, Session session) throws ObsadexException, RepositoryCacheException, NetException {
		if(projectName == null) throw new ObsadexException("Project name null value.");
		if((cache != null) && cache.isHostIncluded(host)) cache.getLatestVersionsList(connId, host, projectName, session);
		return FunctionGetLatestVersionsList.execute(connId, host, projectName, TIMELINE_CURRENT, session, RESPONSE_TIMEOUT);
	}
	
	/**
	 * Returns changes for one project, merged per file by MergedFileVersionChanges.
	 */
	public static FileVersionChange[] getMergedChanges(int connId, AHost host, String projectName, long lastFileChangeTimestampsUTC, Session session) throws ObsadexException, NetException {
		if(projectName == null) throw new ObsadexException("Project name null value.");
		
		MergedFileVersionChanges _mergedChanges = new MergedFileVersionChanges(host, projectName); 
		// The server request carries only the host and the timestamp; the project name reaches
		// only the MergedFileVersionChanges constructor, and each change is handed to add in the
		// order the server returned it.
		VersionChange[] _changes = FunctionGetVersionsListChanges.execute(connId, host, lastFileChangeTimestampsUTC, session, RESPONSE_TIMEOUT);
		for(VersionChange _change : _changes) _mergedChanges.add(_change);
		return _mergedChanges.getChanges();
	}

	/**
	 * Server first, cache second: if the server call throws, the cache is left unchanged, so it
	 * never drops entries the server still holds.
	 */
	public static void deleteFileFromProject(int connId, String filePath, AHost host, String projectName, RepositoryCache cache, Session session) throws ObsadexException, RepositoryCacheException, NetException {
		FunctionDeleteFileVersions.execute(connId, host.getHostName(), projectName, filePath, session, RESPONSE_TIMEOUT);
		if((cache != null) && cache.isHostIncluded(host)) cache.deleteVersion(filePath, projectName);
	}
	/**
	 * Batch form: one server request for all paths, then one cache removal per path, in array
	 * order.
	 */
	public static void deleteFilesFromProject(int connId, String[] filePaths, AHost host, String projectName, RepositoryCache cache, Session session) throws ObsadexException, RepositoryCacheException, NetException {
		FunctionDeleteFilesVersions.execute(connId, host.getHostName(), projectName, filePaths, session, RESPONSE_TIMEOUT);
		if((cache != null) && cache.isHostIncluded(host)) {
			for(String _path : filePaths) cache.deleteVersion(_path, projectName);
		}
	}
	
	/**
	 * Passes null as the project name to the server and uses the cache overload without a project,
	 * so the path is removed from every project of the host.
	 */
	public static void deleteFileFromAllProjects(int connId, String filePath, AHost host, RepositoryCache cache, Session session) throws ObsadexException, RepositoryCacheException, NetException {
		FunctionDeleteFileVersions.execute(connId, host.getHostName(), null, filePath, session, RESPONSE_TIMEOUT);
		if((cache != null) && cache.isHostIncluded(host)) cache.deleteVersion(filePath);
	}
	/**
	 * Batch form of deleteFileFromAllProjects, with the same server-then-cache order.
	 */
	public static void deleteFilesFromAllProjects(int connId, String[] filePaths, AHost host, RepositoryCache cache, Session session) throws ObsadexException, RepositoryCacheException, NetException {
		FunctionDeleteFilesVersions.execute(connId, host.getHostName(), null, filePaths, session, RESPONSE_TIMEOUT);
		if((cache != null) && cache.isHostIncluded(host)) {
			for(String _path : filePaths) cache.deleteVersion(_path);
		}
	}
	
	public static boolean getIsFileExist(int connId, AHost host, String projectName, String filePath, Session session) throws ObsadexException, NetException {
		return FunctionGetIsFileExist.execute(connId, host.getHostName(), projectName, filePath, session, RESPONSE_TIMEOUT);
	}
	
	public static IVersionInfo getVersionInfo(int connId, UUID versionUID, Session session) throws ObsadexException, NetException {
		return FunctionGetVersionInfo.execute(connId, versionUID, session, RESPONSE_TIMEOUT);
	}
	
	public static IVersionInfo getFileLatestVersion(int connId, AHost host, String projectName, String filePath, Session session) throws ObsadexException, NetException {
		return FunctionGetFileLatestVersion.execute(connId, host, projectName, filePath, session, RESPONSE_TIMEOUT);
	}
	
	public static IVersionInfo[] getFileVersionsList(int connId, AHost host, String projectName, String filePath, Session session) throws ObsadexException, NetException {
		return FunctionGetFileVersionsList.execute(connId, host, projectName, filePath, session, RESPONSE_TIMEOUT);
	}
	
	public static VersionInfoExt[] getAllLatestVersionsList(int connId, AHost host, Session session) throws ObsadexException, NetException {
		return FunctionGetAllLatestVersionsList.execute(connId, host, session, RESPONSE_TIMEOUT);
	}
	
	public static VersionChange[] getVersionsListChanges(int connId, AHost host, long versionsTimestampUTC, Session session) throws ObsadexException, NetException {
		return FunctionGetVersionsListChanges.execute(connId, host, versionsTimestampUTC, session, RESPONSE_TIMEOUT);
	}
	
	public static int getVersionsLimit(int connId, Session session) throws ObsadexException, NetException {
		return FunctionGetVersionsLimit.execute(connId, session, RESPONSE_TIMEOUT);
	}
	
	/**
	 * Zero is accepted and forwarded; only negative values are rejected here, before any network
	 * call.
	 */
	public static void setVersionsLimit(int connId, int versionsLimit, Session session) throws ObsadexException, NetException {
		if(versionsLimit < 0) throw new ObsadexException("Parameter value less than zero.");
		FunctionSetVersionsLimit.execute(connId, versionsLimit, session, RESPONSE_TIMEOUT);
	}
	
	public static int getVersionEncryptionMethod(int connId, UUID versionUID, Session session) throws ObsadexException, NetException {
		return FunctionGetVersionEncryptionMethod.execute(connId, versionUID, session, RESPONSE_TIMEOUT);
	}
	
	/**
	 * Looks the version up by UID and reads the verified flag only when the search found it.
	 */
	public static boolean isVersionVerified(int connId, UUID versionUID, Session session) throws ObsadexException, NetException {
		FileVersionSearchResult _searchResult = FunctionFindVersion.execute(connId, versionUID, session, RESPONSE_TIMEOUT);
		// A version that cannot be found reports false, the same as one that exists but is not
		// verified, so callers cannot tell the two apart from this result.
		return _searchResult.isFound() ? _searchResult.isVerified() : false ;
	}
	
	/**
	 * Deletes on the server first; the cache is touched only if that succeeds.
	 */
	public static void deleteVersion(int connId, IVersionInfo versionInfo, RepositoryCache cache, Session session) throws ObsadexException, RepositoryCacheException, NetException {
		FunctionDeleteVersion.execute(connId, versionInfo.getVersionUID(), session, RESPONSE_TIMEOUT);
		// Cache inclusion is judged by the host stored in the version info, not by any host the
		// caller holds.
		if((cache != null) && cache.isHostIncluded(versionInfo.getHost())) cache.deleteVersion(versionInfo.getVersionUID());
	}
	
	/**
	 * Records a new version for the local file in the upload task by pointing at an existing
	 * source version, sending only the file's path, dates, attributes and metadata and no file
	 * content.
	 */
	public static void copyVersion(int connId, LocalFileInfo fileInfo, UUID sourceVersionUID, UUID uploadTaskUID, Session session) throws ObsadexException, NetException {
		FunctionCopyVersion.execute(connId, fileInfo.getPath(), fileInfo.getCreationDate(), fileInfo.getModificationDate(), fileInfo.getAttributes(), fileInfo.getMetadata(), sourceVersionUID, uploadTaskUID, session, RESPONSE_TIMEOUT);
	}
	/**
	 * Like copyVersion but without a source UID, so the server picks the file's latest version as
	 * the source.
	 */
	public static void duplicateLatestVersion(int connId, LocalFileInfo fileInfo, UUID uploadTaskUID, Session session) throws ObsadexException, NetException {
		FunctionDuplicateLatestVersion.execute(connId, fileInfo.getPath(), fileInfo.getCreationDate(), fileInfo.getModificationDate(), fileInfo.getAttributes(), fileInfo.getMetadata(), uploadTaskUID, session, RESPONSE_TIMEOUT);
	}
	
	public static void createBriefcase(int connId, int encryptionMethod, Session session) throws ObsadexException, NetException {
		FunctionCreateBriefcase.execute(connId, encryptionMethod, session, RESPONSE_TIMEOUT);
	}
	
	public static BriefcaseSettings getBriefcaseSettings(int connId, Session session) throws ObsadexException, NetException {
		return FunctionGetBriefcaseSettings.execute(connId, session, RESPONSE_TIMEOUT);
	}
	
	public static void deleteBriefcase(int connId, Session session) throws ObsadexException, NetException {
		FunctionDeleteBriefcase.execute(connId, session, RESPONSE_TIMEOUT);
	}
	
	
	/**
	 * Validates the project name locally, then asks the server for a task UID. The returned
	 * UploadTaskInfo bundles host, project, key and UID so later upload calls can read them
	 * without another request.
	 */
	public static UploadTaskInfo createUploadTask(int connId, AHost host, String projectName, AEncryptionKey encryptionKey, int versionsLimit, Session session) throws ObsadexException, NetException {
		if(projectName == null) throw new ObsadexException("Project name null value.");
		// Matches getMaxProjectNameLength: a 128-character name passes, 129 characters throws
		// before any request.
		if(projectName.length() > 128) throw new ObsadexException("Project name too long.");
		
		UUID _taskUID = FunctionCreateUploadTask.execute(connId, host.getHostName(), projectName, encryptionKey.getEncryptionMethod(), encryptionKey.getChecksum(), versionsLimit, session, RESPONSE_TIMEOUT);
		return new UploadTaskInfo(host, projectName, encryptionKey, _taskUID);
	}
	
	/**
	 * Project-less variant: null goes to the server and into UploadTaskInfo, and the name checks
	 * of the other overload are skipped.
	 */
	public static UploadTaskInfo createUploadTask(int connId, AHost host, AEncryptionKey encryptionKey, int versionsLimit, Session session) throws ObsadexException, NetException {
		UUID _taskUID = FunctionCreateUploadTask.execute(connId, host.getHostName(), null, encryptionKey.getEncryptionMethod(), encryptionKey.getChecksum(), versionsLimit, session, RESPONSE_TIMEOUT);
		return new UploadTaskInfo(host, null, encryptionKey, _taskUID);
	}
	
	public static int getUploadTaskStatus(int connId, UUID uploadTaskUID, Session session) throws ObsadexException, NetException {
		return FunctionGetUploadTaskStatus.execute(connId, uploadTaskUID, session, RESPONSE_TIMEOUT);
	}
	
	public static void createEmptyVersion(int connId, UUID versionUID, UUID uploadTaskUID, Session session) throws ObsadexException, NetException {
		FunctionCreateEmptyVersion.execute(connId, versionUID, uploadTaskUID, session, RESPONSE_TIMEOUT);
	}
	
	/**
	 * Sends the file's obsadex path to the server but stores the local path in the returned info,
	 * which later feeds updateRegularVersion and the cache insert.
	 */
	public static UploadRegularVersionInfo createRegularVersion(int connId, LocalFileInfo fileInfo, int compressionMethod, UploadTaskInfo uploadTaskInfo, Session session) throws ObsadexException, NetException {
		// The leading 0 and false select the regular kind; the partial creators pass 1, 2 or 3
		// with true.
		UUID _versionUID = FunctionCreateVersion.execute(connId, 0, false, fileInfo.getObsadexPath(), fileInfo.getSize(), fileInfo.getCreationDate(), fileInfo.getModificationDate(), fileInfo.getAttributes(), compressionMethod, fileInfo.getMetadata(), uploadTaskInfo.getTaskUID(), session, RESPONSE_TIMEOUT); 
		return new UploadRegularVersionInfo(fileInfo.getPath(), fileInfo.getSize(), fileInfo.getCreationDate(), fileInfo.getModificationDate(), fileInfo.getAttributes(), compressionMethod, fileInfo.getMetadata(), uploadTaskInfo.getEncryptionKey(), _versionUID);
 	}
	
	/**
	 * Registers a partial version and returns the parameters that the block upload uses next.
	 * Header size, block size, threshold and accuracy are carried into UploadPartialVersionInfo
	 * unchanged apart from the header checks.
	 */
	public static UploadPartialVersionInfo createPartialVersion(int connId, LocalFileInfo fileInfo, int compressionMethod, IComparsionResult fileComparsionResult, int headerSizeInBytes, int maxBlockSize, int uploadThreshold, int uploadAccuracy, UploadTaskInfo uploadTaskInfo, Session session) throws ObsadexException, NetException {
		// The header must be strictly between 0 and maxBlockSize: with maxBlockSize 4096, a header
		// of 0 or 4096 is rejected and 4095 passes the range check.
		if((headerSizeInBytes <= 0) || (headerSizeInBytes >= maxBlockSize)) throw new ObsadexException("Header size out of range.");
		// A header inside the range can still fail the format rule in
		// PartialFileReader.validateHeaderSize; both checks run before the server call.
		if(PartialFileReader.validateHeaderSize(headerSizeInBytes) == false) throw new ObsadexException("Invalid header size.");
		
		UUID _versionUID = FunctionCreateVersion.execute(connId, 1, true, fileInfo.getObsadexPath(), fileInfo.getSize(), fileInfo.getCreationDate(), fileInfo.getModificationDate(), fileInfo.getAttributes(), compressionMethod, fileInfo.getMetadata(), uploadTaskInfo.getTaskUID(), session, RESPONSE_TIMEOUT);
		// The boolean argument comes from the comparison result: backup method -1 gives true;
		// method 1 with at most 200 parts gives false; anything else gives true. For example,
		// method 1 with 150 parts gives false, method 1 with 201 parts gives true, and method 2
		// gives true.
		return new UploadPartialVersionInfo(fileInfo.getPath(), fileInfo.getSize(), fileInfo.getCreationDate(), fileInfo.getModificationDate(), fileInfo.getAttributes(), compressionMethod, fileInfo.getMetadata(), (fileComparsionResult.getBackupMethod() == -1) ? true : ((fileComparsionResult.getBackupMethod() == 1) && (fileComparsionResult.getPartsCount() <= 200)) ? false : true, uploadTaskInfo.getEncryptionKey(), headerSizeInBytes, maxBlockSize, uploadThreshold, uploadAccuracy, _versionUID);
	}
	
	/**
	 * Returns only the new version UID, with no info object, unlike createPartialVersion.
	 */
	public static UUID createPartialDifferentialVersion(int connId, LocalFileInfo fileInfo, int compressionMethod, UUID uploadTaskUID, Session session) throws ObsadexException, NetException {
		return FunctionCreateVersion.execute(connId, 2, true, fileInfo.getObsadexPath(), fileInfo.getSize(), fileInfo.getCreationDate(), fileInfo.getModificationDate(), fileInfo.getAttributes(), compressionMethod, fileInfo.getMetadata(), uploadTaskUID, session, RESPONSE_TIMEOUT);
	}
	/**
	 * Same as the differential creator except for the kind code 3.
	 */
	public static UUID createPartialIncrementalVersion(int connId, LocalFileInfo fileInfo, int compressionMethod, UUID uploadTaskUID, Session session) throws ObsadexException, NetException {
		return FunctionCreateVersion.execute(connId, 3, true, fileInfo.getObsadexPath(), fileInfo.getSize(), fileInfo.getCreationDate(), fileInfo.getModificationDate(), fileInfo.getAttributes(), compressionMethod, fileInfo.getMetadata(), uploadTaskUID, session, RESPONSE_TIMEOUT);
	}
	 
	public static DataBlockInfo createDataBlock(int connId, UUID versionUID, Session session) throws ObsadexException, NetException {
		return FunctionCreateDataBlock.execute(connId, versionUID, session, RESPONSE_TIMEOUT);
	}
	
	public static int getDataBlockStatus(int connId, UUID dataBlockUID, Session session) throws ObsadexException, NetException {
		return FunctionGetDataBlockStatus.execute(connId, dataBlockUID, session, RESPONSE_TIMEOUT);
	}
	
	public static int updateDataBlock(int connId, ADataBlock filePart, Session session) throws ObsadexException, NetException {
		return FunctionUpdateDataBlock.execute(connId, filePart, session, RESPONSE_TIMEOUT);
	}
	
	/**
	 * Finishes a version stored as one data block. Server first; on success the cache gets the
	 * version with a block count of 1.
	 */
	public static void updateRegularVersion(int connId, long versionSize, String versionChecksum, UUID dataBlockUID, AUploadVersionInfo uploadVersionInfo, UploadTaskInfo uploadTaskInfo, RepositoryCache cache, Session session) throws ObsadexException, RepositoryCacheException, NetException {
		FunctionUpdateRegularVersion.execute(connId, versionSize, versionChecksum, dataBlockUID, uploadVersionInfo.getVersionUID(), uploadTaskInfo.getTaskUID(), session, RESPONSE_TIMEOUT);
		// The cache is checked against the task's host, since the version info carries no host.
		if((cache != null) && cache.isHostIncluded(uploadTaskInfo.getHost())) cache.insertVersion(connId, uploadVersionInfo, uploadTaskInfo, versionSize, versionChecksum, 1, session);
	}
	
	/**
	 * Finishes a partial version from its uploaded parts. The server receives the block UIDs in
	 * the same order as fileParts, and the cache receives the parts themselves.
	 */
	public static void updatePartialVersion(int connId, long fileSize, long uploadedDataSize, String fileChecksum, FilePartOutput[] fileParts, AUploadVersionInfo uploadVersionInfo, UploadTaskInfo uploadTaskInfo, RepositoryCache cache, Session session) throws ObsadexException, RepositoryCacheException, NetException {
		UUID[] _dataBlocksUIDs = new UUID[fileParts.length];
		// An empty fileParts array sends an empty UID list and records a block count of 0 in the
		// cache.
		for(int i = 0; i < fileParts.length; i++) _dataBlocksUIDs[i] = fileParts[i].getDataBlockUID();
		FunctionUpdatePartialVersion.execute(connId, fileSize, uploadedDataSize, fileChecksum, _dataBlocksUIDs, uploadVersionInfo.getVersionUID(), uploadTaskInfo.getTaskUID(), session, RESPONSE_TIMEOUT);
		// Blocks are inserted before the version row, and both only after the server accepted the
		// update.
		if((cache != null) && cache.isHostIncluded(uploadTaskInfo.getHost())) {
			cache.insertPartialDataBlocks(fileParts, uploadVersionInfo);
			cache.insertVersion(connId, uploadVersionInfo, uploadTaskInfo, uploadedDataSize, fileChecksum, fileParts.length, session);
		}
	}
	
	/**
	 * Ends the upload task with totals and three error flags; the flags are forwarded exactly as
	 * given.
	 */
	public static void closeUploadTask(int connId, UUID uploadTaskUID, int uploadTaskTotalFilesCount, long uploadTaskTotalFilesSize, boolean isFileAccessError, boolean isNotEnoughFreeSpaceError, boolean isUnknownError, Session session) throws ObsadexException, NetException {
		FunctionCloseUploadTask.execute(connId, uploadTaskUID, uploadTaskTotalFilesCount, uploadTaskTotalFilesSize, isFileAccessError, isNotEnoughFreeSpaceError, isUnknownError, session, RESPONSE_TIMEOUT);
	}
	
	/**
	 * Only the key's checksum is sent; the three restore-info methods here use the key for nothing
	 * else.
	 */
	public static RegularRestoreInfo getRegularRestoreInfo(int connId, UUID versionUID, AEncryptionKey encryptionKey, Session session) throws ObsadexException, NetException {
		return FunctionGetRegularRestoreInfo.execute(connId, versionUID, encryptionKey.getChecksum(), session, RESPONSE_TIMEOUT);
	}
	
	public static PartialRestoreInfo getPartialRestoreInfo(int connId, UUID versionUID, AEncryptionKey encryptionKey, Session session) throws ObsadexException, NetException {
		return FunctionGetPartialRestoreInfo.execute(connId, versionUID, encryptionKey.getChecksum(), session, RESPONSE_TIMEOUT);
	}
	
	public static PartialRdiffRestoreInfo getPartialRdiffRestoreInfo(int connId, UUID baseVersionUID, AEncryptionKey encryptionKey, Session session) throws ObsadexException, NetException {
		return FunctionGetPartialRdiffRestoreInfo.execute(connId, baseVersionUID, encryptionKey.getChecksum(), session, RESPONSE_TIMEOUT);
	}
	
	public static OwnerBriefcaseShare createBriefcaseShare(int connId, String shareName, String memberName, String sharedFilePath, SharingPermissions sharingPermissions, long expirationDate, Session session) throws ObsadexException, NetException {
		return FunctionCreateBriefcaseShare.execute(connId, shareName, memberName, sharedFilePath, sharingPermissions, expirationDate, session, RESPONSE_TIMEOUT);
	}
	 
	public static void deleteBriefcaseShare(int connId, UUID shareUID, Session session) throws ObsadexException, NetException {
		FunctionDeleteBriefcaseShare.execute(connId, shareUID, session, RESPONSE_TIMEOUT);
	}
	
	public static OwnerBriefcaseShare[] getOwnerBriefcaseShares(int connId, Session session) throws ObsadexException, NetException {
		return FunctionGetBriefcaseSharesOwnerList.execute(connId, session, RESPONSE_TIMEOUT);
	}
	
	public static MemberBriefcaseShare[] getMemberBriefcaseShares(int connId, Session session) throws ObsadexException, NetException {
		return FunctionGetBriefcaseSharesMemberList.execute(connId, session, RESPONSE_TIMEOUT);
	}
	
	public static String[] findBriefcaseShareFilesPaths(int connId, String startFilePath, boolean fileInCurrentDirectoryOnly, boolean returnFilesOnly, UUID briefcaseShareUID, Session session) throws ObsadexException, NetException {
		return FunctionFindBriefcaseShareFilesPaths.execute(connId, startFilePath, fileInCurrentDirectoryOnly, returnFilesOnly, briefcaseShareUID, session, RESPONSE_TIMEOUT);
	}
	
	public static IFileInfo[] findBriefcaseShareLatestVersions(int connId, String startFilePath, boolean fileInCurrentDirectoryOnly, boolean returnFilesOnly, UUID briefcaseShareUID, Session session) throws ObsadexException, NetException {
		return FunctionFindBriefcaseShareLatestVersions.execute(connId, startFilePath, fileInCurrentDirectoryOnly, returnFilesOnly, briefcaseShareUID, session, RESPONSE_TIMEOUT);
	}
	
	public static IVersionInfo getBriefcaseShareFileLatestVersion(int connId, String path, UUID briefcaseShareUID, Session session) throws ObsadexException, NetException {
		return FunctionGetBriefcaseShareFileLatestVersion.execute(connId, path, briefcaseShareUID, session, RESPONSE_TIMEOUT);
	}
	
	/**
	 * Rebuilds a usable key from the share's settings instead of taking one from the caller.
	 */
	public static EncryptionKeyAndSalt getBriefcaseShareEncryptionKey(int connId, UUID briefcaseShareUID, Session session) throws ObsadexException, NetException {
		BriefcaseShareEncryptionSettings _encryptionSettings = FunctionGetBriefcaseShareEncryptionSettings.execute(connId, briefcaseShareUID, session, RESPONSE_TIMEOUT);
		// Method 3 produces a SharedEncryptionKey from the server's password and salt; any other
		// method yields an EmptyEncryptionKey. The salt is still returned alongside in both cases.
		AEncryptionKey key = _encryptionSettings.getEncryptionMethod() == 3 ? new SharedEncryptionKey(_encryptionSettings.getEncryptionKeyPassword(), _encryptionSettings.getEncryptionKeySalt()) : new EmptyEncryptionKey();
		return new EncryptionKeyAndSalt(key, _encryptionSettings.getEncryptionKeySalt());
	}
	
	public static RegularRestoreInfo getBriefcaseShareRegularRestoreInfo(int connId, String path, AEncryptionKey encryptionKey, UUID briefcaseShareUID, Session session) throws ObsadexException, NetException {
		return FunctionGetBriefcaseShareRegularRestoreInfo.execute(connId, path, encryptionKey.getChecksum(), briefcaseShareUID, session, RESPONSE_TIMEOUT);
	}
	
	public static PartialRestoreInfo getBriefcaseSharePartialRestoreInfo(int connId, String path, AEncryptionKey encryptionKey, UUID briefcaseShareUID, Session session) throws ObsadexException, NetException {
		return FunctionGetBriefcaseSharePartialRestoreInfo.execute(connId, path, encryptionKey.getChecksum(), briefcaseShareUID, session, RESPONSE_TIMEOUT);
	}
	
	/**
	 * Decides whether a local file needs uploading and, if so, whether existing content can be
	 * reused. The checksum is computed lazily, at most once, and reused across the three checks
	 * below.
	 */
	private static ComparsionResult compareFile(int connId, FileComparer fileComparerInstance, RandomAccessFileInputStream fileInput, String obsadexFilePath, long fileModificationDate, AHost host, String projectName, AEncryptionKey encryptionKey, RepositoryCache cache, Session session) throws ObsadexException, RepositoryCacheException, NetException {
		FileComparsionInfo _fileComparsionInfo;
		// Computed once so the lookup and the similar-version search agree on whether the cache is
		// in play.
		boolean _shouldUseCache = (cache != null) && cache.isHostIncluded(host);
		
		// From the cache the key object itself is passed; the server path gets only the numeric
		// code from getEncryptionMethod.
		if(_shouldUseCache) _fileComparsionInfo = cache.getFileCompasionInfo(connId, host, projectName, obsadexFilePath, encryptionKey, session);
		else _fileComparsionInfo = FunctionGetFileComparsionInfo.execute(connId, obsadexFilePath, host.getHostName(), projectName, getEncryptionMethod(encryptionKey), session, RESPONSE_TIMEOUT);
		
		long _streamSize;
		try {
			// Reading the size can fail with IOException. It is rethrown as ObsadexException so
			// callers only see the declared exception types.
			_streamSize = fileInput.getFileSize();
		}
		catch(IOException e) {
			throw ObsadexException.newInstance(e);
		}
		
		String _sourceChecksum = null;
		boolean _different = false;
		// A domain size of -1 means there is nothing in this project to compare with, so the file
		// counts as different without hashing.
		if(_fileComparsionInfo.getDomainSize() != -1) {
			// Sizes are compared before hashing: with a stream of 5000 bytes and a domain size of
			// 4000, the file is different and no checksum is computed. With 5000 and 5000, the
			// checksum decides.
			if(_streamSize == _fileComparsionInfo.getDomainSize()) {
				_sourceChecksum = fileComparerInstance.calculateChecksum(fileInput);
				_different = _sourceChecksum.equals(_fileComparsionInfo.getDomainChecksum()) == false;
			}
			else _different = true;
		}
		else _different = true;
		
		boolean _canBeDuplicated = false;
		// Only files already marked different are checked against the global entry; an unchanged
		// file never reaches this block.
		if((_fileComparsionInfo.getGlobalSize() != -1) && _different) {
			if(_streamSize == _fileComparsionInfo.getGlobalSize()) {
				// Reuses the checksum from the domain step when it exists. For example, after a
				// size mismatch against the domain, a global size of 5000 equal to the stream
				// makes this the first hash.
				if(_sourceChecksum == null) _sourceChecksum = fileComparerInstance.calculateChecksum(fileInput);
				_canBeDuplicated = _sourceChecksum.equals(_fileComparsionInfo.getGlobalChecksum());
			}
		}
		// The empty UUID is the result when no matching earlier version is found.
		UUID _sourceVersionUID = Value.EMPTY_UUID;
		
		// The search for similar versions runs only for a file that changed, cannot be duplicated
		// from the global entry, and has a usable cache; without a cache the source UID stays
		// empty.
		if(_different && (_canBeDuplicated == false) && _shouldUseCache) {
			VersionInfoShort[] _similarVersions = cache.findSimilarVersions(_streamSize, Path.getExtension(obsadexFilePath), encryptionKey);
			// Both null and an empty array skip hashing, so no checksum is computed when there are
			// no candidates.
			if((_similarVersions != null) && (_similarVersions.length > 0)) {
				if(_sourceChecksum == null) {
					_sourceChecksum = fileComparerInstance.calculateChecksum(fileInput);
				}
				// Candidates are checked in the order the cache returns them and the first equal
				// checksum wins.
				for(VersionInfoShort _similarVersion : _similarVersions) {
					if(_sourceChecksum.equals(_similarVersion.getChecksum())) {
						_sourceVersionUID = _similarVersion.getVersionUID();
						break;
					}
				}
			}
		}
		// The block count and backup method come from the domain entry whatever path was taken
		// above.
		return new ComparsionResult(_different, _fileComparsionInfo.getDomainBlocksCount(), _fileComparsionInfo.getDomainBackupMethod(), _canBeDuplicated, _sourceVersionUID);
	}
	
	/**
	 * Public entry for project files: requires a project name, then runs the same comparison as
	 * compareFile with every argument passed through.
	 */
	public static IComparsionResult compareProjectFile(int connId, FileComparer fileComparerInstance, RandomAccessFileInputStream fileInput, String obsadexFilePath, long fileModificationDate, AHost host, String projectName, AEncryptionKey encryptionKey, RepositoryCache cache, Session session) throws ObsadexException, RepositoryCacheException, NetException {
		// A null project name fails here with an unchecked RuntimeException, not an
		// ObsadexException. Callers that only catch the declared exceptions will not catch it.
		if(projectName == null) throw new RuntimeException();
		return compareFile(connId, fileComparerInstance, fileInput, obsadexFilePath, fileModificationDate, host, projectName, encryptionKey, cache, session);
	}
	
}
