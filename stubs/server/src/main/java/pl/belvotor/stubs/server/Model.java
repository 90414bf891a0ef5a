/*
 * Stand-in for the backup service's server: its state (users, sessions, hosts, encryption
 * settings, upload tasks, versions, data blocks, shares and log entries), kept in memory.
 */
package pl.belvotor.stubs.server;

import com.obsadex.common.conversion.HexConverter;
import com.obsadex.common.diagnostics.CErrorType;
import com.obsadex.common.functionality.repository.general.CLicenseTypeEntry;
import com.obsadex.common.security.PasswordHash;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;

final class Model
{
	/**
	 * The briefcase as the client names it: a virtual host with one project.
	 */
	static final String BRIEFCASE_HOST = "BRIEFCASE_HOST_NAME";
	static final String BRIEFCASE_PROJECT = "GLOBAL";

	private static final SecureRandom RANDOM = new SecureRandom();

	final String storeAddress;
	final LinkedHashMap<String, User> users = new LinkedHashMap<String, User>();
	final HashMap<UUID, Session> sessions = new HashMap<UUID, Session>();
	final HashMap<UUID, Task> tasks = new HashMap<UUID, Task>();
	final HashMap<UUID, Version> versions = new HashMap<UUID, Version>();
	final HashMap<UUID, Block> blocks = new HashMap<UUID, Block>();
	final LinkedHashMap<UUID, Share> shares = new LinkedHashMap<UUID, Share>();
	final HashMap<String, User> panelTokens = new HashMap<String, User>();
	private long sequence;

	Model(final String storeAddress)
	{
		this.storeAddress = storeAddress;
	}

	/**
	 * "login:password[:licence[:capacityMB]]".
	 */
	void addUser(final String spec)
	{
		final String[] _p = spec.split(":");
		if (_p.length < 2)
			throw new IllegalArgumentException("User must be login:password: " + spec);
		int _licence = CLicenseTypeEntry.STANDARD;
		if (_p.length > 2)
		{
			try
			{
				_licence = CLicenseTypeEntry.class.getField(_p[2].toUpperCase()).getInt(null);
			}
			catch (final ReflectiveOperationException e)
			{
				throw new IllegalArgumentException("Unknown licence: " + _p[2]);
			}
		}
		final long _capacity = (_p.length > 3 ? Long.parseLong(_p[3]) : 1024L) * 1024L * 1024L;
		users.put(_p[0], new User(_p[0], PasswordHash.create(_p[1]).getValue(), _licence, _capacity));
	}

	static String random()
	{
		final byte[] _b = new byte[16];
		RANDOM.nextBytes(_b);
		return HexConverter.getHexString(_b);
	}

	static String date(final long time)
	{
		return "/Date(" + time + ")/";
	}

	// **********************************************
	// STATE
	// **********************************************

	static final class User
	{
		final String login;
		final byte[] passwordHash;
		final int licenseType;
		final long capacity;
		// Key material handed out at login; fixed for the account, so key checksums stay the same.
		final String defaultKeySalt = random();
		final String defaultKeyPassword = random();
		final String customKeySalt = random();
		final String sharedKeySalt = random();
		final String sharedKeyPassword = random();
		final UUID storeToken = UUID.randomUUID();
		final String apiKey = random();
		String defaultKeyChecksum;
		String customKeyChecksum;
		String sharedKeyChecksum;
		int versionsLimit = 10;
		int briefcaseEncryption = -1;
		final LinkedHashMap<String, Host> hosts = new LinkedHashMap<String, Host>();
		final ArrayList<Version> versions = new ArrayList<Version>();
		final ArrayList<LogEntry> logs = new ArrayList<LogEntry>();

		User(final String login, final byte[] passwordHash, final int licenseType, final long capacity)
		{
			this.login = login;
			this.passwordHash = passwordHash;
			this.licenseType = licenseType;
			this.capacity = capacity;
		}

		boolean isEncryptionDefined()
		{
			return defaultKeyChecksum != null;
		}

		String getContainerName()
		{
			return "container-" + login;
		}
	}

	static final class Session
	{
		final UUID uid = UUID.randomUUID();
		final User user;
		final String osName;
		final String clientVersion;

		Session(final User user, final String osName, final String clientVersion)
		{
			this.user = user;
			this.osName = osName;
			this.clientVersion = clientVersion;
		}
	}

	static final class Host
	{
		final String name;
		final boolean virtual;
		final String hardwareId;
		final String description;

		Host(final String name, final boolean virtual, final String hardwareId, final String description)
		{
			this.name = name;
			this.virtual = virtual;
			this.hardwareId = hardwareId;
			this.description = description;
		}
	}

	static final class Task
	{
		final UUID uid = UUID.randomUUID();
		final Session session;
		final String host;
		final String project;
		final int encryptionMethod;
		final String keyChecksum;
		final int versionsLimit;
		int status = 1;

		Task(final Session session, final String host, final String project, final int encryptionMethod, final String keyChecksum, final int versionsLimit)
		{
			this.session = session;
			this.host = host;
			this.project = project;
			this.encryptionMethod = encryptionMethod;
			this.keyChecksum = keyChecksum;
			this.versionsLimit = versionsLimit;
		}
	}

	static final class Version
	{
		final UUID uid = UUID.randomUUID();
		final Task task;
		final String path;
		final boolean partial;
		final int backupMethod;
		final String creationDate;
		final String modificationDate;
		final int attributes;
		final int compressionMethod;
		final String metadata;
		final long created = System.currentTimeMillis();
		long sequence;
		long size;
		String checksum;
		Block block;
		boolean complete;

		Version(final Task task, final String path, final boolean partial, final int backupMethod, final long size, final String creationDate, final String modificationDate, final int attributes, final int compressionMethod, final String metadata)
		{
			this.task = task;
			this.path = path;
			this.partial = partial;
			this.backupMethod = backupMethod;
			this.size = size;
			this.creationDate = creationDate;
			this.modificationDate = modificationDate;
			this.attributes = attributes;
			this.compressionMethod = compressionMethod;
			this.metadata = metadata;
		}

		User getUser()
		{
			return task.session.user;
		}
	}

	static final class Block
	{
		final UUID uid = UUID.randomUUID();
		final Version version;
		byte[] data = new byte[0];
		int length;
		String description;
		int status = 1;

		Block(final Version version)
		{
			this.version = version;
		}

		void write(final long offset, final byte[] bytes)
		{
			final int _end = (int) offset + bytes.length;
			if (_end > data.length)
				data = Arrays.copyOf(data, Math.max(_end, data.length * 2));
			System.arraycopy(bytes, 0, data, (int) offset, bytes.length);
			length = Math.max(length, _end);
		}
	}

	static final class Share
	{
		final UUID uid = UUID.randomUUID();
		final User owner;
		final String name;
		final User member;
		final String sharedPath;
		final boolean[] permissions;
		final long created = System.currentTimeMillis();
		final long expires;

		Share(final User owner, final String name, final User member, final String sharedPath, final boolean[] permissions, final long expires)
		{
			this.owner = owner;
			this.name = name;
			this.member = member;
			this.sharedPath = sharedPath;
			this.permissions = permissions;
			this.expires = expires;
		}

		boolean isExpired()
		{
			return expires != -1 && System.currentTimeMillis() > expires;
		}

		/**
		 * The path of full as the share shows it: below a shared folder, or "" for the shared file.
		 */
		String relative(final String full)
		{
			if (sharedPath.endsWith("\\"))
				return full.startsWith(sharedPath) ? full.substring(sharedPath.length()) : null;
			return full.equals(sharedPath) ? "" : null;
		}

		String full(final String relative)
		{
			if (sharedPath.endsWith("\\"))
				return sharedPath + relative;
			return relative.isEmpty() ? sharedPath : null;
		}
	}

	static final class LogEntry
	{
		final long time = System.currentTimeMillis();
		final String account;
		final int actionId;
		final int groupId;
		final int levelId;
		final String message;
		final Map<String, Object> details;

		LogEntry(final String account, final int actionId, final int groupId, final int levelId, final String message, final Map<String, Object> details)
		{
			this.account = account;
			this.actionId = actionId;
			this.groupId = groupId;
			this.levelId = levelId;
			this.message = message;
			this.details = details;
		}

		String getCreateDate()
		{
			final SimpleDateFormat _f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			_f.setTimeZone(TimeZone.getTimeZone("UTC"));
			return _f.format(new Date(time));
		}
	}

	// **********************************************
	// QUERIES AND CHANGES
	// **********************************************

	static final class Fail extends Exception
	{
		private static final long serialVersionUID = 1L;
		final int errorType;

		Fail(final int errorType)
		{
			super("Error " + errorType);
			this.errorType = errorType;
		}
	}

	static void check(final boolean condition, final int errorType) throws Fail
	{
		if (!condition)
			throw new Fail(errorType);
	}

	/**
	 * The latest complete version of every path of a host and project (any project for null),
	 * keyed and sorted by path.
	 */
	static TreeMap<String, Version> latest(final User user, final String host, final String project)
	{
		final TreeMap<String, Version> _latest = new TreeMap<String, Version>();
		for (final Version _v : user.versions)
		{
			if (_v.complete && _v.task.host.equals(host) && (project == null || project.equals(_v.task.project)))
			{
				final Version _o = _latest.get(_v.path);
				if (_o == null || _o.sequence < _v.sequence)
					_latest.put(_v.path, _v);
			}
		}
		return _latest;
	}

	/**
	 * The entries below prefix. With topOnly, everything deeper than the first level becomes one
	 * entry for its folder, named with a trailing backslash (leading backslashes count as part of
	 * the name, as the client collects its paths). filesOnly leaves out the "." entries that stand
	 * for folders.
	 */
	static List<Map.Entry<String, Version>> listing(final TreeMap<String, Version> paths, final String prefix, final boolean topOnly, final boolean filesOnly)
	{
		final String _prefix = prefix == null ? "" : prefix;
		final LinkedHashMap<String, Version> _result = new LinkedHashMap<String, Version>();
		for (final Map.Entry<String, Version> _e : paths.entrySet())
		{
			final String _path = _e.getKey();
			if (!_path.startsWith(_prefix) || (filesOnly && (_path.endsWith("\\.") || _path.equals("."))))
				continue;
			String _entry = _path;
			if (topOnly)
			{
				final String _rest = _path.substring(_prefix.length());
				int _i = 0;
				int _idx = _rest.indexOf('\\');
				while (_idx == _i)
				{
					_i++;
					_idx = _rest.indexOf('\\', _i);
				}
				if (_idx != -1)
					_entry = _path.substring(0, _prefix.length() + _idx + 1);
			}
			if (!_result.containsKey(_entry))
				_result.put(_entry, _e.getValue());
		}
		return new ArrayList<Map.Entry<String, Version>>(_result.entrySet());
	}

	synchronized long nextSequence()
	{
		return ++sequence;
	}

	static long usedSpace(final User user)
	{
		long _used = 0;
		for (final Version _v : user.versions)
			if (_v.block != null)
				_used += _v.block.length;
		return _used;
	}

	/**
	 * Completes a version; then the oldest versions of its path beyond the task's limit (or the
	 * account's, when the task sets none) are dropped.
	 */
	void complete(final Version version)
	{
		version.complete = true;
		version.sequence = nextSequence();
		final User _user = version.getUser();
		final int _limit = version.task.versionsLimit > 0 ? version.task.versionsLimit : _user.versionsLimit;
		if (_limit <= 0)
			return;
		final ArrayList<Version> _same = new ArrayList<Version>();
		for (final Version _v : _user.versions)
			if (_v.complete && _v.path.equals(version.path) && _v.task.host.equals(version.task.host) && _v.task.project.equals(version.task.project))
				_same.add(_v);
		_same.sort((a, b) -> Long.compare(a.sequence, b.sequence));
		for (int _i = 0; _i < _same.size() - _limit; _i++)
			remove(_same.get(_i));
	}

	void remove(final Version version)
	{
		version.getUser().versions.remove(version);
		versions.remove(version.uid);
		if (version.block != null)
			blocks.remove(version.block.uid);
	}

	/**
	 * Removes the versions of a task that never completed.
	 */
	void dropIncomplete(final Task task)
	{
		for (final Version _v : new ArrayList<Version>(task.session.user.versions))
		{
			if (_v.task == task && !_v.complete)
				remove(_v);
		}
	}

	Session session(final UUID uid) throws Fail
	{
		final Session _s = uid == null ? null : sessions.get(uid);
		check(_s != null, CErrorType.USER_NOT_AUTHENTICATED);
		return _s;
	}

	/**
	 * A share that user may use: as its owner or its member, before it expires, with the given
	 * permission (0 list, 1 read).
	 */
	Share share(final User user, final UUID uid, final int permission) throws Fail
	{
		final Share _s = uid == null ? null : shares.get(uid);
		check(_s != null, CErrorType.SHARE_NOT_FOUND);
		check(_s.owner == user || (_s.member == user && !_s.isExpired() && _s.permissions[permission]), CErrorType.SHARE_ACCESS_DENIED);
		return _s;
	}

	void log(final User user, final int actionId, final int groupId, final int levelId, final String message, final Map<String, Object> details)
	{
		user.logs.add(new LogEntry(user.login, actionId, groupId, levelId, message, details));
	}
}
