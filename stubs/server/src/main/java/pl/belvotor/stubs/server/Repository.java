/*
 * Stand-in for the backup service's server: the repository's JSON operations. Each is a POST to
 * <repository address>/<relative URI of the request class>, answered with HTTP 200 and the
 * response class's JSON, whose SystemResult carries ErrorType 0 or a CErrorType code.
 */
package pl.belvotor.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsadex.common.conversion.DateConverter;
import com.obsadex.common.conversion.HexConverter;
import com.obsadex.common.conversion.UTF8Converter;
import com.obsadex.common.cryptography.DefaultEncryptionKey;
import com.obsadex.common.cryptography.SharedEncryptionKey;
import com.obsadex.common.diagnostics.CErrorType;
import com.obsadex.common.diagnostics.SystemResult;
import com.obsadex.common.functionality.ARequestObsadex;
import com.obsadex.common.functionality.repository.download.regular.RequestGetRegularRestoreInfo;
import com.obsadex.common.functionality.repository.general.CBackupMethodEntry;
import com.obsadex.common.functionality.repository.general.CEncryptionMethodEntry;
import com.obsadex.common.functionality.repository.general.CLicenseTypeEntry;
import com.obsadex.common.functionality.repository.general.CUserLogLevelEntry;
import com.obsadex.common.functionality.repository.general.Paths;
import com.obsadex.common.functionality.repository.general.RequestAuthenticate;
import com.obsadex.common.functionality.repository.general.RequestCloseSession;
import com.obsadex.common.functionality.repository.general.RequestCreateBriefcase;
import com.obsadex.common.functionality.repository.general.RequestCreateHost;
import com.obsadex.common.functionality.repository.general.RequestCreateUserLog;
import com.obsadex.common.functionality.repository.general.RequestCreateVirtualHost;
import com.obsadex.common.functionality.repository.general.RequestDeleteFileVersions;
import com.obsadex.common.functionality.repository.general.RequestDeleteFilesVersions;
import com.obsadex.common.functionality.repository.general.RequestFindFilesPaths;
import com.obsadex.common.functionality.repository.general.RequestFindLatestVersions;
import com.obsadex.common.functionality.repository.general.RequestGetAccountProperties;
import com.obsadex.common.functionality.repository.general.RequestGetBriefcaseSettings;
import com.obsadex.common.functionality.repository.general.RequestGetCapacity;
import com.obsadex.common.functionality.repository.general.RequestGetCurrentTime;
import com.obsadex.common.functionality.repository.general.RequestGetEncryptionSettings;
import com.obsadex.common.functionality.repository.general.RequestGetFileComparsionInfo;
import com.obsadex.common.functionality.repository.general.RequestGetFileLatestVersion;
import com.obsadex.common.functionality.repository.general.RequestGetHostsList;
import com.obsadex.common.functionality.repository.general.RequestGetLicenseType;
import com.obsadex.common.functionality.repository.general.RequestGetUsedSpace;
import com.obsadex.common.functionality.repository.general.RequestGetVersionEncryptionMethod;
import com.obsadex.common.functionality.repository.general.RequestGetVersionsLimit;
import com.obsadex.common.functionality.repository.general.RequestSetEncryptionSettings;
import com.obsadex.common.functionality.repository.general.RequestSetVersionsLimit;
import com.obsadex.common.functionality.repository.panel.logs.filter.CActionGroupId;
import com.obsadex.common.functionality.repository.panel.logs.filter.CActionId;
import com.obsadex.common.functionality.repository.panel.logs.filter.CActionLevelId;
import com.obsadex.common.functionality.repository.sharing.RequestCreateBriefcaseShare;
import com.obsadex.common.functionality.repository.sharing.RequestDeleteBriefcaseShare;
import com.obsadex.common.functionality.repository.sharing.RequestGetBriefcaseShareEncryptionSettings;
import com.obsadex.common.functionality.repository.sharing.RequestGetBriefcaseShareRegularRestoreInfo;
import com.obsadex.common.functionality.repository.sharing.RequestGetBriefcaseSharesMemberList;
import com.obsadex.common.functionality.repository.sharing.RequestGetBriefcaseSharesOwnerList;
import com.obsadex.common.functionality.repository.sharing.SharingPermissionsEntry;
import com.obsadex.common.functionality.repository.upload.CDataBlockStatusEntry;
import com.obsadex.common.functionality.repository.upload.CDataBlockValidationResultEntry;
import com.obsadex.common.functionality.repository.upload.CUploadTaskStatusEntry;
import com.obsadex.common.functionality.repository.upload.RequestCloseUploadTask;
import com.obsadex.common.functionality.repository.upload.RequestCreateDataBlock;
import com.obsadex.common.functionality.repository.upload.RequestCreateEmptyVersion;
import com.obsadex.common.functionality.repository.upload.RequestCreateUploadTask;
import com.obsadex.common.functionality.repository.upload.RequestCreateVersion;
import com.obsadex.common.functionality.repository.upload.RequestGetDataBlockStatus;
import com.obsadex.common.functionality.repository.upload.RequestGetUploadTaskStatus;
import com.obsadex.common.functionality.repository.upload.RequestUpdateDataBlock;
import com.obsadex.common.functionality.repository.upload.regular.RequestCreateRegularVersion;
import com.obsadex.common.functionality.repository.upload.regular.RequestUpdateRegularDataBlock;
import com.obsadex.common.functionality.repository.upload.regular.RequestUpdateRegularVersion;
import com.obsadex.common.security.ApiKey;
import com.obsadex.common.serialization.JsonSerializer;
import com.obsadex.common.utils.ByteTool;
import com.obsadex.common.utils.Value;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;

import pl.belvotor.stubs.server.Model.Block;
import pl.belvotor.stubs.server.Model.Fail;
import pl.belvotor.stubs.server.Model.Host;
import pl.belvotor.stubs.server.Model.Session;
import pl.belvotor.stubs.server.Model.Share;
import pl.belvotor.stubs.server.Model.Task;
import pl.belvotor.stubs.server.Model.User;
import pl.belvotor.stubs.server.Model.Version;
import pl.belvotor.stubs.server.RepositoryServer.In;
import pl.belvotor.stubs.server.RepositoryServer.Json;

import static pl.belvotor.stubs.server.Model.BRIEFCASE_HOST;
import static pl.belvotor.stubs.server.Model.BRIEFCASE_PROJECT;
import static pl.belvotor.stubs.server.Model.check;

final class Repository
{
	/**
	 * The module type of the results this repository sends.
	 */
	static final int MODULE = 10;

	private final Model model;

	Repository(final Model model)
	{
		this.model = model;
	}

	/**
	 * One call: the request as received, the response being written, and the caller's session
	 * (null for authenticate).
	 */
	private static final class Call
	{
		final In in;
		final Json out;
		final Session session;
		final User user;

		Call(final In in, final Json out, final Session session)
		{
			this.in = in;
			this.out = out;
			this.session = session;
			this.user = session == null ? null : session.user;
		}
	}

	private interface Operation
	{
		void run(Call call) throws Fail;
	}

	void register(final RepositoryServer server)
	{
		on(server, RequestAuthenticate.class, this::authenticate);
		on(server, RequestCloseSession.class, this::closeSession);
		on(server, RequestGetEncryptionSettings.class, this::getEncryptionSettings);
		on(server, RequestSetEncryptionSettings.class, this::setEncryptionSettings);
		on(server, RequestGetLicenseType.class, c -> c.out.put("Value", c.user.licenseType));
		on(server, RequestGetHostsList.class, this::getHostsList);
		on(server, RequestCreateVirtualHost.class, c -> createHost(c, true));
		on(server, RequestCreateHost.class, c -> createHost(c, false));
		on(server, RequestGetBriefcaseSettings.class, this::getBriefcaseSettings);
		on(server, RequestCreateBriefcase.class, this::createBriefcase);
		on(server, RequestGetFileComparsionInfo.class, this::getFileComparisonInfo);
		on(server, RequestCreateUploadTask.class, this::createUploadTask);
		on(server, RequestGetUploadTaskStatus.class, c -> c.out.put("Value", task(c, "TaskUID").status));
		on(server, RequestCreateVersion.class, c -> createVersion(c, false));
		on(server, RequestCreateRegularVersion.class, c -> createVersion(c, true));
		on(server, RequestCreateEmptyVersion.class, this::createEmptyVersion);
		on(server, RequestCreateDataBlock.class, this::createDataBlock);
		on(server, RequestGetDataBlockStatus.class, c -> c.out.put("Value", block(c).status));
		on(server, RequestUpdateDataBlock.class, this::updateDataBlock);
		on(server, RequestUpdateRegularDataBlock.class, this::updateDataBlock);
		on(server, RequestUpdateRegularVersion.class, this::updateRegularVersion);
		on(server, RequestCloseUploadTask.class, this::closeUploadTask);
		on(server, RequestFindLatestVersions.class, this::findLatestVersions);
		on(server, RequestFindFilesPaths.class, this::findFilesPaths);
		on(server, RequestGetFileLatestVersion.class, this::getFileLatestVersion);
		on(server, RequestGetVersionEncryptionMethod.class, c -> c.out.put("Value", version(c, c.in.uuid("VersionUID"), true).task.encryptionMethod));
		on(server, RequestGetRegularRestoreInfo.class, c -> restoreInfo(c, version(c, c.in.uuid("VersionUID"), true), null));
		on(server, RequestDeleteFilesVersions.class, this::deleteFilesVersions);
		on(server, RequestDeleteFileVersions.class, this::deleteFilesVersions);
		on(server, RequestGetAccountProperties.class, this::getAccountProperties);
		on(server, RequestGetCapacity.class, c -> c.out.put("Value", c.user.capacity));
		on(server, RequestGetUsedSpace.class, c -> c.out.put("Value", Model.usedSpace(c.user)));
		on(server, RequestGetCurrentTime.class, c -> c.out.put("Value", Model.date(System.currentTimeMillis())));
		on(server, RequestGetVersionsLimit.class, c -> c.out.put("Value", c.user.versionsLimit));
		on(server, RequestSetVersionsLimit.class, this::setVersionsLimit);
		on(server, RequestCreateUserLog.class, this::createUserLog);
		on(server, RequestCreateBriefcaseShare.class, this::createBriefcaseShare);
		on(server, RequestDeleteBriefcaseShare.class, this::deleteBriefcaseShare);
		on(server, RequestGetBriefcaseSharesOwnerList.class, this::getOwnerShares);
		on(server, RequestGetBriefcaseSharesMemberList.class, this::getMemberShares);
		on(server, RequestGetBriefcaseShareEncryptionSettings.class, this::getShareEncryptionSettings);
		on(server, RequestGetBriefcaseShareRegularRestoreInfo.class, this::getShareRegularRestoreInfo);
	}

	private void on(final RepositoryServer server, final Class<? extends ARequestObsadex> requestType, final Operation operation)
	{
		final ARequestObsadex _blank = RepositoryServer.blank(requestType);
		final int _function = _blank.getFunctionType();
		final Class<?> _responseType = (Class<?>) _blank.getResponseType();
		server.route("/repository", requestType, exchange -> {
			final In _in = new In(requestType, exchange.body);
			final Json _out = new Json(_responseType);
			int _error = CErrorType.SUCCESS;
			synchronized (model)
			{
				try
				{
					operation.run(new Call(_in, _out, requestType == RequestAuthenticate.class ? null : model.session(_in.uuid("SessionUID"))));
				}
				catch (final Fail e)
				{
					_error = e.errorType;
				}
				catch (final RuntimeException e)
				{
					e.printStackTrace();
					_error = CErrorType.UNHANDLED_EXCEPTION;
				}
			}
			final JsonObject _reply = _error == CErrorType.SUCCESS ? _out.object : new JsonObject();
			_reply.add("SystemResult", systemResult(_function, _error));
			exchange.json(_reply);
		});
	}

	static JsonElement systemResult(final int function, final int error)
	{
		return JsonParser.parseString(JsonSerializer.serialize(new SystemResult(MODULE, function, error)));
	}

	/**
	 * A repository URI that no request class here names.
	 */
	static void unknownOperation(final RepositoryServer.Exchange exchange)
	{
		final JsonObject _reply = new JsonObject();
		_reply.add("SystemResult", systemResult(0, CErrorType.FUNCTION_NOT_IMPLEMENTED));
		exchange.json(_reply);
	}

	// **********************************************
	// SESSION AND ACCOUNT
	// **********************************************

	private void authenticate(final Call c) throws Fail
	{
		final In _in = c.in;
		final User _user = model.users.get(_in.string("UserName"));
		final JsonElement _hash = _in.get("PasswordHash");
		final String _apiKeyHash = _in.string("ApiKeyHash");
		final String _timestamp = _in.string("Timestamp");
		boolean _valid = false;
		if (_user != null && _hash != null)
			_valid = Arrays.equals(ByteTool.convertToByteArray(RepositoryServer.GSON.fromJson(_hash, int[].class)), _user.passwordHash);
		else if (_user != null && _apiKeyHash != null && _timestamp != null)
			_valid = new ApiKey(_user.apiKey, _timestamp, true).getHashAsString().equals(_apiKeyHash);

		final String _os = _in.string("OSVersionName") + " " + _in.number("OSVersionMajor") + "." + _in.number("OSVersionMinor");
		final boolean _log = !_in.flag("ShouldSkipLog");
		if (!_valid)
		{
			if (_user != null && _log)
				model.log(_user, CActionId.LOGS_APP_LOGIN_INVALID_NAME, CActionGroupId.LOGS_APP, CActionLevelId.LOGS_ERRORS, "Invalid login from " + _os, details(_os, _in.string("ClientVersion")));
			throw new Fail(_hash != null ? CErrorType.INVALID_USER_NAME_OR_PASSWORD : CErrorType.INVALID_USER_NAME_OR_API_KEY);
		}

		final Session _session = new Session(_user, _os, _in.string("ClientVersion"));
		model.sessions.put(_session.uid, _session);
		if (_log)
			model.log(_user, CActionId.LOGS_APP_LOGIN_NAME, CActionGroupId.LOGS_APP, CActionLevelId.LOGS_POSITIVE, "Logged in from " + _os, details(_session, null, null));

		c.out.put("SessionUID", _session.uid)
				.put("DefaultEncryptionKeySalt", _user.defaultKeySalt)
				.put("DefaultEncryptionKeyPassword", _user.defaultKeyPassword)
				.put("CustomEncryptionKeySalt", _user.customKeySalt)
				.put("SharedEncryptionKeySalt", _user.sharedKeySalt)
				.put("SharedEncryptionKeyPassword", _user.sharedKeyPassword)
				.put("StorageProperties", null)
				.put("StoragePropertiesCollection", store(c.out, _user.storeToken));
	}

	/**
	 * The data store of this server, with the token that opens its blocks to the caller.
	 */
	private Json store(final Json response, final UUID token)
	{
		final Json _collection = response.child("StoragePropertiesCollection");
		return _collection.put("ObsadexDataStores", _collection.child("ObsadexDataStores").put("Servers", new String[] { model.storeAddress }).put("TokenUID", token));
	}

	private void closeSession(final Call c)
	{
		model.sessions.remove(c.session.uid);
		model.log(c.user, CActionId.LOG_TYPE_OUT, CActionGroupId.LOGS_APP, CActionLevelId.LOGS_INFO, "Logged out", details(c.session, null, null));
	}

	private void getEncryptionSettings(final Call c)
	{
		final User _u = c.user;
		c.out.put("IsDefined", _u.isEncryptionDefined())
				.put("IsDefaultSettings", _u.customKeyChecksum == null)
				.put("EncryptionKeyChecksum", _u.customKeyChecksum != null ? _u.customKeyChecksum : _u.defaultKeyChecksum);
	}

	/**
	 * Once per account. The default and shared checksums must be those of the keys this account
	 * hands out at login; a custom key is not for the SOHO licence.
	 */
	private void setEncryptionSettings(final Call c) throws Fail
	{
		final User _u = c.user;
		check(!_u.isEncryptionDefined(), CErrorType.ENCRYPTION_SETTINGS_ALREADY_DEFINED);
		final String _default = c.in.string("DefaultEncryptionKeyChecksum");
		final String _custom = c.in.string("CustomEncryptionKeyChecksum");
		final String _shared = c.in.string("SharedEncryptionKeyChecksum");
		check(_default != null && _shared != null, CErrorType.INVALID_PARAMETER);
		check(_custom == null || _u.licenseType != CLicenseTypeEntry.SOHO, CErrorType.ENCRYPTION_SETTINGS_ERROR);
		check(_default.equals(new DefaultEncryptionKey(UTF8Converter.getBytes(_u.defaultKeyPassword), UTF8Converter.getBytes(_u.defaultKeySalt)).getChecksum())
				&& _shared.equals(new SharedEncryptionKey(UTF8Converter.getBytes(_u.sharedKeyPassword), UTF8Converter.getBytes(_u.sharedKeySalt)).getChecksum()), CErrorType.ENCRYPTION_SETTINGS_ERROR);
		_u.defaultKeyChecksum = _default;
		_u.customKeyChecksum = _custom;
		_u.sharedKeyChecksum = _shared;
	}

	private void getAccountProperties(final Call c)
	{
		c.out.put("Capacity", c.user.capacity)
				.put("UsedSpace", Model.usedSpace(c.user))
				.put("IsProductKeyExpiring", false)
				.put("LicenseType", c.user.licenseType);
	}

	private void setVersionsLimit(final Call c) throws Fail
	{
		final long _limit = c.in.number("Value");
		check(_limit >= 0, CErrorType.INVALID_PARAMETER);
		c.user.versionsLimit = (int) _limit;
	}

	private void createUserLog(final Call c)
	{
		final long _level = c.in.number("LogLevel");
		model.log(c.user, (int) c.in.number("ActionId"), CActionGroupId.LOGS_APP,
				_level == CUserLogLevelEntry.ERROR ? CActionLevelId.LOGS_ERRORS : CActionLevelId.LOGS_INFO,
				c.in.string("Description"), details(c.session, null, null));
	}

	// **********************************************
	// HOSTS AND BRIEFCASE
	// **********************************************

	/**
	 * Every host but the briefcase, which the client keeps apart.
	 */
	private void getHostsList(final Call c)
	{
		final List<Json> _entries = RepositoryServer.list();
		for (final Host _h : c.user.hosts.values())
		{
			if (!_h.name.equals(BRIEFCASE_HOST))
				_entries.add(c.out.child("Entries").put("HostName", _h.name).put("IsVirtualDevice", _h.virtual).put("HardwareId", _h.hardwareId).put("Description", _h.description));
		}
		c.out.put("Entries", _entries);
	}

	private void createHost(final Call c, final boolean virtual) throws Fail
	{
		final String _name = c.in.string("HostName");
		check(_name != null && !_name.isEmpty(), CErrorType.INVALID_PARAMETER);
		check(!c.user.hosts.containsKey(_name), CErrorType.HOST_ALREADY_EXIST);
		c.user.hosts.put(_name, new Host(_name, virtual, virtual ? null : c.in.string("HardwareId"), c.in.string("Description")));
	}

	private void getBriefcaseSettings(final Call c)
	{
		final boolean _enabled = c.user.briefcaseEncryption != -1;
		c.out.put("IsBriefcaseEnabled", _enabled);
		if (_enabled)
			c.out.put("BriefcaseHostName", BRIEFCASE_HOST).put("BriefcaseProjectName", BRIEFCASE_PROJECT).put("BriefcaseEncryptionMethod", c.user.briefcaseEncryption);
	}

	private void createBriefcase(final Call c) throws Fail
	{
		check(c.user.briefcaseEncryption == -1, CErrorType.BRIEFCASE_ALREADY_CREATED);
		final int _method = (int) c.in.number("BriefcaseEncryptionMethod");
		check(_method >= CEncryptionMethodEntry.DEFAULT && _method <= CEncryptionMethodEntry.SHARED, CErrorType.UNKNOWN_ENCRYPTION_METHOD);
		c.user.briefcaseEncryption = _method;
		c.user.hosts.put(BRIEFCASE_HOST, new Host(BRIEFCASE_HOST, true, null, null));
	}

	// **********************************************
	// UPLOAD
	// **********************************************

	/**
	 * As the client's own cache answers it: global is the latest version of the path in the host
	 * (any project), domain the latest in the project; nothing counts when the global one has
	 * another encryption method. A missing domain leaves DomainBackupMethod out, which the client
	 * reads as -1.
	 */
	private void getFileComparisonInfo(final Call c)
	{
		final String _path = c.in.string("Path");
		final String _host = c.in.string("HostName");
		final String _project = c.in.string("ProjectName");
		final long _encryption = c.in.number("EncryptionMethod");
		Version _global = null;
		Version _domain = null;
		for (final Version _v : c.user.versions)
		{
			if (!_v.complete || !_v.path.equals(_path) || !_v.task.host.equals(_host))
				continue;
			_global = (_global == null || _global.sequence < _v.sequence) ? _v : _global;
			if (Objects.equals(_v.task.project, _project))
				_domain = (_domain == null || _domain.sequence < _v.sequence) ? _v : _domain;
		}
		if (_global != null && _global.task.encryptionMethod != _encryption)
			_global = null;
		if (_global == null || (_domain != null && _domain.task.encryptionMethod != _encryption))
			_domain = null;

		c.out.put("DomainSize", _domain == null ? -1 : _domain.size).put("DomainBlocksCount", _domain == null ? -1 : _domain.block == null ? 0 : 1);
		if (_domain != null)
			c.out.put("DomainModificationDateUTC", _domain.modificationDate).put("DomainChecksum", _domain.checksum).put("DomainBackupMethod", _domain.backupMethod);
		c.out.put("GlobalSize", _global == null ? -1 : _global.size);
		if (_global != null)
			c.out.put("GlobalModificationDateUTC", _global.modificationDate).put("GlobalChecksum", _global.checksum);
	}

	/**
	 * The host must exist; the key checksum must be the account's key of the named method.
	 */
	private void createUploadTask(final Call c) throws Fail
	{
		final User _u = c.user;
		final String _host = c.in.string("HostName");
		final int _method = (int) c.in.number("EncryptionMethod");
		final String _checksum = c.in.string("EncryptionKeyChecksum");
		check(_host != null && _u.hosts.containsKey(_host), CErrorType.HOST_NOT_FOUND);
		check(_method >= CEncryptionMethodEntry.DEFAULT && _method <= CEncryptionMethodEntry.SHARED, CErrorType.UNKNOWN_ENCRYPTION_METHOD);
		final String _expected = _method == CEncryptionMethodEntry.DEFAULT ? _u.defaultKeyChecksum
				: _method == CEncryptionMethodEntry.CUSTOM ? _u.customKeyChecksum
				: _method == CEncryptionMethodEntry.SHARED ? _u.sharedKeyChecksum : _checksum;
		check(_expected != null && _expected.equals(_checksum), CErrorType.ENCRYPTION_SETTINGS_ERROR);
		final Task _task = new Task(c.session, _host, c.in.string("ProjectName"), _method, _checksum, (int) c.in.number("VersionsLimit"));
		model.tasks.put(_task.uid, _task);
		c.out.put("TaskUID", _task.uid);
	}

	private Task task(final Call c, final String key) throws Fail
	{
		final UUID _uid = c.in.uuid(key);
		final Task _t = _uid == null ? null : model.tasks.get(_uid);
		check(_t != null && _t.session.user == c.user, CErrorType.TASK_NOT_FOUND);
		return _t;
	}

	private Version version(final Call c, final UUID uid, final boolean complete) throws Fail
	{
		final Version _v = uid == null ? null : model.versions.get(uid);
		check(_v != null && _v.getUser() == c.user && _v.complete == complete, CErrorType.VERSION_NOT_FOUND);
		return _v;
	}

	private Block block(final Call c) throws Fail
	{
		final UUID _uid = c.in.uuid("DataBlockUID");
		final Block _b = _uid == null ? null : model.blocks.get(_uid);
		check(_b != null && _b.version.getUser() == c.user, CErrorType.DATA_BLOCK_NOT_FOUND);
		return _b;
	}

	/**
	 * Regular versions only: partial ones have no restore here.
	 */
	private void createVersion(final Call c, final boolean regular) throws Fail
	{
		final Task _task = task(c, "TaskUID");
		check(_task.status == CUploadTaskStatusEntry.CREATED, CErrorType.TASK_NOT_FOUND);
		check(regular || (!c.in.flag("IsPartial") && c.in.number("BackupMethod") == CBackupMethodEntry.REGULAR), CErrorType.FUNCTION_NOT_IMPLEMENTED);
		final String _path = c.in.string("Path");
		check(_path != null && !_path.isEmpty(), CErrorType.INVALID_PARAMETER);
		final Version _v = new Version(_task, _path, false, CBackupMethodEntry.REGULAR, c.in.number("Size"), c.in.string("CreationDateUTC"),
				c.in.string("ModificationDateUTC"), (int) c.in.number("Attributes"), (int) c.in.number("CompressionMethod"), c.in.string("Metadata"));
		c.user.versions.add(_v);
		model.versions.put(_v.uid, _v);
		c.out.put("VersionUID", _v.uid);
	}

	/**
	 * An empty file or a folder's "." entry: no data, and the checksum of no bytes.
	 */
	private void createEmptyVersion(final Call c) throws Fail
	{
		final Version _v = version(c, c.in.uuid("VersionUID"), false);
		check(_v.task == task(c, "TaskUID") && _v.block == null, CErrorType.VERSION_NOT_FOUND);
		_v.size = 0;
		_v.checksum = HexConverter.getHexString(new byte[0]);
		model.complete(_v);
	}

	private void createDataBlock(final Call c) throws Fail
	{
		final Version _v = version(c, c.in.uuid("VersionUID"), false);
		check(_v.block == null, CErrorType.DATA_BLOCK_ACCESS_DENIED);
		_v.block = new Block(_v);
		model.blocks.put(_v.block.uid, _v.block);
		c.out.put("UserContainerName", c.user.getContainerName()).put("DataBlockUID", _v.block.uid);
	}

	/**
	 * Checks the stored bytes against the size and SHA-1 that the client counted while sending them.
	 */
	private void updateDataBlock(final Call c) throws Fail
	{
		final Block _b = block(c);
		if (c.in.type == RequestUpdateDataBlock.class)
			check(c.in.number("DataBlockType") == 0, CErrorType.FUNCTION_NOT_IMPLEMENTED);
		final String _checksum = c.in.string("DataChecksum");
		final int _result = c.in.number("DataSize") != _b.length ? CDataBlockValidationResultEntry.DATA_SIZE_VALIDATION_ERROR
				: _checksum == null || !_checksum.equalsIgnoreCase(sha1(_b)) ? CDataBlockValidationResultEntry.DATA_CHECKSUM_VALIDATION_ERROR
				: CDataBlockValidationResultEntry.SUCCESS;
		if (_result == CDataBlockValidationResultEntry.SUCCESS)
			_b.status = CDataBlockStatusEntry.UPDATED;
		c.out.put("DataBlockValidationResult", _result);
	}

	private static String sha1(final Block block)
	{
		try
		{
			final MessageDigest _d = MessageDigest.getInstance("SHA-1");
			_d.update(block.data, 0, block.length);
			return HexConverter.getHexString(block.length == 0 ? new byte[0] : _d.digest());
		}
		catch (final NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private void updateRegularVersion(final Call c) throws Fail
	{
		final Version _v = version(c, c.in.uuid("VersionUID"), false);
		final Block _b = block(c);
		check(_v.task == task(c, "TaskUID") && _v.block == _b, CErrorType.DATA_BLOCK_NOT_FOUND);
		check(_b.status == CDataBlockStatusEntry.UPDATED, CErrorType.DATA_VALIDATION_ERROR);
		_v.size = c.in.number("Size");
		_v.checksum = c.in.string("Checksum");
		model.complete(_v);
	}

	/**
	 * Ends the task: versions it left incomplete go, and the outcome is logged.
	 */
	private void closeUploadTask(final Call c) throws Fail
	{
		final Task _task = task(c, "TaskUID");
		check(_task.status == CUploadTaskStatusEntry.CREATED, CErrorType.UNABLE_TO_CLOSE_TASK);
		final ArrayList<String> _errors = new ArrayList<String>();
		if (c.in.flag("IsFileAccessError"))
			_errors.add("file access error");
		if (c.in.flag("IsNotEnoughFreeSpaceError"))
			_errors.add("not enough free space");
		if (c.in.flag("IsUnknownError"))
			_errors.add("unknown error");
		_task.status = _errors.isEmpty() ? CUploadTaskStatusEntry.COMPLETED : CUploadTaskStatusEntry.ABORTED;
		// The files the task set out to send: the versions it made, before the unfinished ones go.
		long _toSend = 0;
		long _dataToSend = 0;
		for (final Version _v : c.user.versions)
		{
			if (_v.task == _task)
			{
				_toSend++;
				_dataToSend += _v.size;
			}
		}
		model.dropIncomplete(_task);

		final long _files = c.in.number("FilesCount");
		final long _size = c.in.number("FilesSize");
		final Map<String, Object> _details = details(_task.session, _task.host, _task.project);
		_details.put("FileToSend", _toSend);
		_details.put("PlannedSendFilesCount", _toSend);
		_details.put("DataToSend", _dataToSend);
		_details.put("SendFile", _files);
		_details.put("SendData", _size);
		_details.put("ErrorCount", _errors.size());
		_details.put("errordetails", _errors);
		model.log(c.user, CActionId.LOGS_APP_PROJECT_END_NAME, CActionGroupId.LOGS_APP, _errors.isEmpty() ? CActionLevelId.LOGS_POSITIVE : CActionLevelId.LOGS_ERRORS,
				"Backup of " + _task.project + " on " + _task.host + (_errors.isEmpty() ? " ended: " : " failed: " + String.join(", ", _errors) + "; ") + _files + " file(s), " + _size + " bytes", _details);
	}

	// **********************************************
	// VERSIONS
	// **********************************************

	/**
	 * The latest versions a find request sees, keyed by the paths it shows: the host's own, or with
	 * a ShareUID those of the owner's briefcase below the shared path, relative to it.
	 */
	private TreeMap<String, Version> visible(final Call c, final int permission) throws Fail
	{
		final UUID _shareUID = c.in.uuid("ShareUID");
		if (_shareUID == null || _shareUID.equals(Value.EMPTY_UUID))
		{
			final String _host = c.in.string("HostName");
			check(_host != null && c.user.hosts.containsKey(_host), CErrorType.HOST_NOT_FOUND);
			return Model.latest(c.user, _host, c.in.string("ProjectName"));
		}
		final Share _share = model.share(c.user, _shareUID, permission);
		final TreeMap<String, Version> _paths = new TreeMap<String, Version>();
		for (final Map.Entry<String, Version> _e : Model.latest(_share.owner, BRIEFCASE_HOST, BRIEFCASE_PROJECT).entrySet())
		{
			final String _relative = _share.relative(_e.getKey());
			if (_relative != null)
				_paths.put(_relative, _e.getValue());
		}
		return _paths;
	}

	private List<Map.Entry<String, Version>> find(final Call c) throws Fail
	{
		return Model.listing(visible(c, 0), c.in.string("PathPrefix"), c.in.flag("TopDirectoryOnly"), c.in.flag("FilesOnly"));
	}

	private void findLatestVersions(final Call c) throws Fail
	{
		final List<Json> _entries = RepositoryServer.list();
		for (final Map.Entry<String, Version> _e : find(c))
			_entries.add(entry(c.out.child("Entries"), _e.getKey(), _e.getValue()));
		c.out.put("Entries", _entries);
	}

	private void findFilesPaths(final Call c) throws Fail
	{
		final List<String> _paths = RepositoryServer.list();
		for (final Map.Entry<String, Version> _e : find(c))
			_paths.add(_e.getKey());
		c.out.put("Value", _paths);
	}

	/**
	 * A share's own file (path "") comes back under its full path, which names it.
	 */
	private void getFileLatestVersion(final Call c) throws Fail
	{
		final String _path = c.in.string("Path");
		final Version _v = _path == null ? null : visible(c, 1).get(_path);
		check(_v != null, CErrorType.FILE_NOT_FOUND);
		c.out.put("Value", entry(c.out.child("Value"), _path.isEmpty() ? _v.path : _path, _v));
	}

	/**
	 * A FileVersionEntry; a folder standing for what lies below it has no size of its own.
	 */
	private static Json entry(final Json entry, final String path, final Version v)
	{
		final boolean _folder = path.endsWith("\\") && !path.equals(v.path);
		return entry.put("VersionUID", v.uid).put("Path", path).put("CreationDateUTC", v.creationDate).put("ModificationDateUTC", v.modificationDate)
				.put("CompressionMethod", v.compressionMethod).put("Size", _folder ? 0 : v.size).put("IsPartial", v.partial).put("InTrash", false)
				.put("FileAttributes", v.attributes).put("Metadata", v.metadata).put("VersionCreationDateUTC", Model.date(v.created)).put("BackupMethod", v.backupMethod);
	}

	/**
	 * Where the version's data is, for a caller whose key has the checksum the version was stored
	 * with. A share's restore names the store with the share as token.
	 */
	private void restoreInfo(final Call c, final Version v, final Share share) throws Fail
	{
		check(Objects.equals(v.task.keyChecksum, c.in.string("EncryptionKeyChecksum")), CErrorType.ENCRYPTION_SETTINGS_ERROR);
		check(v.block != null, CErrorType.DATA_BLOCK_NOT_FOUND);
		c.out.put("UserContainerName", v.getUser().getContainerName()).put("DataBlockUID", v.block.uid).put("DataSize", v.block.length)
				.put("Size", v.size).put("Checksum", v.checksum);
		if (share != null)
			c.out.put("StorageProperties", null).put("StoragePropertiesCollection", store(c.out, share.uid)).put("DataBlockURL", null);
	}

	/**
	 * Every version of the named paths in the host (and project, unless null).
	 */
	private void deleteFilesVersions(final Call c) throws Fail
	{
		final String _host = c.in.string("HostName");
		final String _project = c.in.string("ProjectName");
		check(_host != null && c.user.hosts.containsKey(_host), CErrorType.HOST_NOT_FOUND);
		final List<String> _paths;
		if (c.in.type == RequestDeleteFileVersions.class)
			_paths = Arrays.asList(c.in.string("Path"));
		else
		{
			final JsonElement _given = c.in.get("Paths");
			final String _joined = _given == null ? null : new In(Paths.class, UTF8Converter.getBytes(_given.toString())).string("StringValue");
			_paths = _joined == null ? new ArrayList<String>() : Arrays.asList(_joined.split(";"));
		}
		int _deleted = 0;
		for (final Version _v : new ArrayList<Version>(c.user.versions))
		{
			if (_paths.contains(_v.path) && _v.task.host.equals(_host) && (_project == null || _project.equals(_v.task.project)))
			{
				model.remove(_v);
				_deleted++;
			}
		}
		check(_deleted > 0 || c.in.type != RequestDeleteFileVersions.class, CErrorType.FILE_NOT_FOUND);
	}

	// **********************************************
	// SHARING
	// **********************************************

	/**
	 * A file or a folder of the briefcase, for another user or (no member) as a public link. Only
	 * a briefcase with the shared key or none can be shared.
	 */
	private void createBriefcaseShare(final Call c) throws Fail
	{
		final User _u = c.user;
		check(_u.briefcaseEncryption != -1, CErrorType.BRIEFCASE_NOT_CREATED);
		check(_u.briefcaseEncryption == CEncryptionMethodEntry.SHARED || _u.briefcaseEncryption == CEncryptionMethodEntry.NONE, CErrorType.BRIEFCASE_ENCRYPTION_KEY_SHARING_NOT_ALLOWED);
		final String _memberName = c.in.string("MemberName");
		final User _member = _memberName == null ? null : model.users.get(_memberName);
		check(_memberName == null || (_member != null && _member != _u), CErrorType.INVALID_MEMBER_NAME);

		String _path = c.in.string("SharedPath");
		check(_path != null, CErrorType.INVALID_PARAMETER);
		final TreeMap<String, Version> _latest = Model.latest(_u, BRIEFCASE_HOST, BRIEFCASE_PROJECT);
		if (!_latest.containsKey(_path))
		{
			final String _folder = _path.endsWith("\\") ? _path : _path + "\\";
			check(!Model.listing(_latest, _folder, true, false).isEmpty(), CErrorType.FILE_NOT_FOUND);
			_path = _folder;
		}

		final JsonElement _given = c.in.get("Permissions");
		final In _permissions = new In(SharingPermissionsEntry.class, _given == null ? new byte[0] : UTF8Converter.getBytes(_given.toString()));
		final boolean[] _allowed = { _permissions.flag("IsListAllowed"), _permissions.flag("IsReadAllowed"), _permissions.flag("IsCreateAllowed"), _permissions.flag("IsDeleteAllowed") };

		final String _expires = c.in.string("ExpirationDateUTC");
		final Share _share = new Share(_u, c.in.string("ShareName"), _member, _path, _allowed, _expires == null ? -1 : DateConverter.getAsLong(_expires));
		model.shares.put(_share.uid, _share);
		c.out.put("ShareUID", _share.uid).put("CreationDateUTC", Model.date(_share.created));
	}

	private void deleteBriefcaseShare(final Call c) throws Fail
	{
		final UUID _uid = c.in.uuid("ShareUID");
		final Share _share = _uid == null ? null : model.shares.get(_uid);
		check(_share != null && _share.owner == c.user, CErrorType.SHARE_NOT_FOUND);
		model.shares.remove(_uid);
	}

	private static Json permissions(final Json permissions, final Share share)
	{
		return permissions.put("IsListAllowed", share.permissions[0]).put("IsReadAllowed", share.permissions[1])
				.put("IsCreateAllowed", share.permissions[2]).put("IsDeleteAllowed", share.permissions[3]);
	}

	private void getOwnerShares(final Call c)
	{
		final List<Json> _entries = RepositoryServer.list();
		for (final Share _s : model.shares.values())
		{
			if (_s.owner != c.user)
				continue;
			final Json _e = c.out.child("Entries");
			_entries.add(_e.put("ShareUID", _s.uid).put("ShareName", _s.name).put("CreationDateUTC", Model.date(_s.created))
					.put("ExpirationDateUTC", DateConverter.getAsString(_s.expires)).put("MemberName", _s.member == null ? null : _s.member.login)
					.put("SharedPath", _s.sharedPath).put("Permissions", permissions(_e.child("Permissions"), _s)));
		}
		c.out.put("Entries", _entries);
	}

	private void getMemberShares(final Call c)
	{
		final List<Json> _entries = RepositoryServer.list();
		for (final Share _s : model.shares.values())
		{
			if (_s.member != c.user || _s.isExpired())
				continue;
			final Json _e = c.out.child("Entries");
			_entries.add(_e.put("OwnerName", _s.owner.login).put("Permissions", permissions(_e.child("Permissions"), _s)).put("ShareUID", _s.uid).put("ShareName", _s.name));
		}
		c.out.put("Entries", _entries);
	}

	/**
	 * The owner's shared key, which the briefcase's data is encrypted with.
	 */
	private void getShareEncryptionSettings(final Call c) throws Fail
	{
		final Share _share = model.share(c.user, c.in.uuid("ShareUID"), 1);
		final boolean _shared = _share.owner.briefcaseEncryption == CEncryptionMethodEntry.SHARED;
		c.out.put("EncryptionMethod", _share.owner.briefcaseEncryption)
				.put("EncryptionKeySalt", _shared ? _share.owner.sharedKeySalt : null)
				.put("EncryptionKeyPassword", _shared ? _share.owner.sharedKeyPassword : null);
	}

	private void getShareRegularRestoreInfo(final Call c) throws Fail
	{
		final Share _share = model.share(c.user, c.in.uuid("ShareUID"), 1);
		final String _path = c.in.string("Path");
		final String _full = _path == null ? null : _share.full(_path);
		final Version _v = _full == null ? null : Model.latest(_share.owner, BRIEFCASE_HOST, BRIEFCASE_PROJECT).get(_full);
		check(_v != null, CErrorType.FILE_NOT_FOUND);
		restoreInfo(c, _v, _share);
	}

	// **********************************************
	// LOG DETAILS
	// **********************************************

	static Map<String, Object> details(final String osName, final String appVersion)
	{
		final LinkedHashMap<String, Object> _d = new LinkedHashMap<String, Object>();
		_d.put("os_name", osName);
		_d.put("app_version", appVersion);
		return _d;
	}

	static Map<String, Object> details(final Session session, final String host, final String project)
	{
		final Map<String, Object> _d = details(session.osName, session.clientVersion);
		if (host != null)
			_d.put("host", host);
		if (project != null)
			_d.put("project", project);
		return _d;
	}
}
