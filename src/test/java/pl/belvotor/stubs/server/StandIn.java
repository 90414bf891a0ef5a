package pl.belvotor.stubs.server;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.obsadex.client.net.storage.helper.RemoteStorageUploadOld;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import pl.belvotor.host.AppHost;
import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.DashboardActivity;
import pl.belvotor.mobile.acitvities.LoginActivity;
import pl.belvotor.mobile.managers.session.SessionManager;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.services.UploadObject;
import pl.belvotor.mobile.utils.directoryreader.DirectoryReader;

/**
 * The stand-in server for the tests: one for the whole run, since SessionManager reads its addresses
 * once. Each test takes a user of its own.
 */
public final class StandIn {

	public static final String PASSWORD = "secret";

	private static RepositoryServer server;
	private static int users;

	public static synchronized RepositoryServer server() {
		if (server == null) {
			try {
				server = new RepositoryServer(0);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			System.setProperty("obsadex.repository", server.getRepositoryAddress());
			System.setProperty("obsadex.panel", server.getPanelAddress());
		}
		return server;
	}

	/** A new user of the stand-in with PASSWORD; returns its login. */
	public static synchronized String newUser() {
		final String _login = "user" + (++users);
		server().model.addUser(_login + ":" + PASSWORD);
		return _login;
	}

	public static Model.User user(String login) {
		return server().model.users.get(login);
	}

	/** Starts the app and logs in from its login screen; returns the screen that follows. */
	public static Activity logIn(AppHost host, String login, String password) {
		server();
		host.start();
		host.until(() -> host.current() instanceof LoginActivity, 10000);
		((EditText) host.current().findViewById(R.id.a_login_$et_login)).setText(login);
		((EditText) host.current().findViewById(R.id.a_login_$et_password)).setText(password);
		host.current().findViewById(R.id.a_login_$b).performClick();
		return host.pump(20000);
	}

	/** A new user through first run with the default key, up to the dashboard after its refresh. */
	public static DashboardActivity dashboard(AppHost host) {
		logIn(host, newUser(), PASSWORD);
		host.current().findViewById(R.id.a_first_run_$b_finish).performClick();
		host.until(() -> host.current() instanceof DashboardActivity, 20000);
		return (DashboardActivity) host.pump(20000);
	}

	/** Whether the user's encryption settings are held by the server, with customKey's checksum (null: none, the default key). */
	public static boolean holdsEncryptionSettings(String login, String customKey) {
		final Model.User _u = user(login);
		return _u.isEncryptionDefined() && java.util.Objects.equals(_u.customKeyChecksum, customKey == null ? null
				: new com.obsadex.common.cryptography.CustomEncryptionKey(com.obsadex.common.conversion.UTF8Converter.getBytes(customKey), com.obsadex.common.conversion.UTF8Converter.getBytes(_u.customKeySalt)).getChecksum());
	}

	/** Gives the user encryption settings on the server, as first run does, with customKey (null: the default key only). */
	public static void defineEncryptionSettings(String login, String customKey) {
		final Model.User _u = user(login);
		_u.defaultKeyChecksum = new com.obsadex.common.cryptography.DefaultEncryptionKey(com.obsadex.common.conversion.UTF8Converter.getBytes(_u.defaultKeyPassword), com.obsadex.common.conversion.UTF8Converter.getBytes(_u.defaultKeySalt)).getChecksum();
		_u.customKeyChecksum = customKey == null ? null : new com.obsadex.common.cryptography.CustomEncryptionKey(com.obsadex.common.conversion.UTF8Converter.getBytes(customKey), com.obsadex.common.conversion.UTF8Converter.getBytes(_u.customKeySalt)).getChecksum();
		_u.sharedKeyChecksum = new com.obsadex.common.cryptography.SharedEncryptionKey(com.obsadex.common.conversion.UTF8Converter.getBytes(_u.sharedKeyPassword), com.obsadex.common.conversion.UTF8Converter.getBytes(_u.sharedKeySalt)).getChecksum();
	}

	/** The names of the user's hosts on the server. */
	public static java.util.Set<String> hostNames(String login) {
		return user(login).hosts.keySet();
	}

	/** How many sessions of the user the server holds open. */
	public static long openSessions(String login) {
		return server().model.sessions.values().stream().filter(s -> s.user.login.equals(login)).count();
	}

	/** A user's complete versions on the server, each as "project:path". */
	public static java.util.List<String> versions(String login) {
		final java.util.List<String> _versions = new java.util.ArrayList<String>();
		synchronized (server().model) {
			for (Model.Version _v : user(login).versions) {
				if (_v.complete) {
					_versions.add(_v.task.project + ":" + _v.path);
				}
			}
		}
		return _versions;
	}

	/**
	 * Backs up what object names as UploadObjectService does: each file DirectoryReader finds, under
	 * its folder below object.path, with the default key, through the client library's upload.
	 */
	public static void backUp(Context context, UploadObject object) throws Exception {
		for (String _path : DirectoryReader.findFiles(object.path, object.type, object.type == 0, true).getFilesPaths()) {
			final int _idx = _path.lastIndexOf(File.separatorChar);
			RemoteStorageUploadOld.uploadRegularFile(0, SessionManager.getInstance().getSession(context, StateManager.getInstance().getLogin()), object.host, object.projectName,
					object.obsadexPathPrefix + (_idx >= object.path.length() ? _path.substring(object.path.length(), _idx) : ""), _path, null, null, 0, null,
					object.type >= 1 && object.type <= 3 ? 0 : 2, 1);
		}
	}

	/** The paths of the user's host of which the server holds a version. */
	public static java.util.Set<String> backedUpPaths(String login, String host) {
		synchronized (server().model) {
			return new java.util.TreeSet<String>(Model.latest(user(login), host, null).keySet());
		}
	}

	/** The bytes the server stores for the user's data, and the account's capacity. */
	public static long[] storedBytesAndCapacity(String login) {
		synchronized (server().model) {
			return new long[] { Model.usedSpace(user(login)), user(login).capacity };
		}
	}

	private StandIn() {
	}

	/** The paths of a user's briefcase, each with its latest version's checksum of the plain bytes. */
	public static Map<String, String> briefcase(String login) {
		final Map<String, String> _paths = new TreeMap<>();
		synchronized (server().model) {
			for (Map.Entry<String, Model.Version> _e : Model.latest(user(login), Model.BRIEFCASE_HOST, Model.BRIEFCASE_PROJECT).entrySet()) {
				_paths.put(_e.getKey(), _e.getValue().checksum);
			}
		}
		return _paths;
	}

	/** A user's own shares: each as its shared path, member login ("" for a public link), expiry and UID. */
	public static List<String[]> sharesOf(String login) {
		final List<String[]> _shares = new ArrayList<>();
		synchronized (server().model) {
			for (Model.Share _s : server().model.shares.values()) {
				if (_s.owner.login.equals(login)) {
					_shares.add(new String[] { _s.sharedPath, _s.member == null ? "" : _s.member.login, String.valueOf(_s.expires), _s.uid.toString() });
				}
			}
		}
		return _shares;
	}
}
