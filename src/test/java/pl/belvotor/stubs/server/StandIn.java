/*
 * A test helper that keeps one RepositoryServer for the whole run and steers the app through
 * AppHost. It creates users, logs in, gets through first run, opens pagers and options menus, and
 * sets the network and storage shadows. Its other helpers read the server's Model directly, mostly
 * under a lock on the model, and build new lists, maps or sets from what they find. server() must
 * run before the app starts, because it sets the system properties that hold the server's
 * addresses.
 */
package pl.belvotor.stubs.server;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.Window;
import android.widget.EditText;

import com.obsadex.client.net.helper.SessionHelper;
import com.obsadex.client.net.storage.helper.RemoteStorageUploadOld;
import com.obsadex.common.utils.Path;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import pl.belvotor.host.AppHost;
import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.DashboardActivity;
import pl.belvotor.mobile.acitvities.LoginActivity;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.managers.repository.RepositoryManager;
import pl.belvotor.mobile.managers.session.SessionManager;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.services.UploadObject;
import pl.belvotor.mobile.utils.directoryreader.DirectoryReader;

/**
 * The stand-in server for the tests: one for the whole run, since SessionManager reads its addresses
 * once. Each test takes a user of its own.
 */
public final class StandIn {

	/**
	 * Every user made by newUser shares this password.
	 */
	public static final String PASSWORD = "secret";

	/**
	 * Created once, by the first call to server().
	 */
	private static RepositoryServer server;
	/**
	 * Counts users made so far, so each new login is unique.
	 */
	private static int users;

	public static synchronized RepositoryServer server() {
		// Being synchronized lets only one caller create the server; every later call gets the
		// same instance back.
		if (server == null) {
			try {
				server = new RepositoryServer(0);
			} catch (IOException e) {
				// The IOException is wrapped, so callers need no throws clause.
				throw new UncheckedIOException(e);
			}
			System.setProperty("obsadex.repository", server.getRepositoryAddress());
			System.setProperty("obsadex.panel", server.getPanelAddress());
		}
		return server;
	}

	/** A new user of the stand-in with PASSWORD; returns its login. */
	public static synchronized String newUser() {
		// users is incremented before use, so the first login is "user1", the next "user2", and so
		// on.
		final String _login = "user" + (++users);
		// The account is registered as a single "login:password" string.
		server().model.addUser(_login + ":" + PASSWORD);
		return _login;
	}

	public static Model.User user(String login) {
		return server().model.users.get(login);
	}

	/** Starts the app and logs in from its login screen; returns the screen that follows. */
	public static Activity logIn(AppHost host, String login, String password) {
		// server() runs first, so the address properties are set before the app starts.
		server();
		host.start();
		host.until(() -> host.current() instanceof LoginActivity, 10000);
		((EditText) host.current().findViewById(R.id.a_login_$et_login)).setText(login);
		((EditText) host.current().findViewById(R.id.a_login_$et_password)).setText(password);
		host.current().findViewById(R.id.a_login_$b).performClick();
		// Returns whichever activity is in front after login: first run for a new user, as
		// dashboard() expects.
		return host.pump(20000);
	}

	/** A new user through first run with the default key, up to the dashboard after its refresh. */
	public static DashboardActivity dashboard(AppHost host) {
		logIn(host, newUser(), PASSWORD);
		// First run is finished with its defaults, which includes the default key.
		host.current().findViewById(R.id.a_first_run_$b_finish).performClick();
		host.until(() -> host.current() instanceof DashboardActivity, 20000);
		return (DashboardActivity) host.pump(20000);
	}

	/** From the dashboard, the pager that its button opens, settled. */
	public static MainPagerActivity pager(AppHost host, int button) {
		host.current().findViewById(button).performClick();
		host.until(() -> host.current() instanceof MainPagerActivity, 10000);
		return (MainPagerActivity) host.pump(20000);
	}

	/** Picks the item titled title of the activity's options menu, as the device does. */
	public static void menu(Activity activity, int title) {
		// A RoboMenu is filled by the activity's own onCreatePanelMenu, as the framework does for
		// the options panel.
		final RoboMenu _menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, _menu);
		for (int i = 0; i < _menu.size(); i++) {
			// Items are matched by their title text against the resource string, not by their ids.
			if (_menu.getItem(i).getTitle().toString().equals(activity.getString(title))) {
				activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, _menu.getItem(i));
				return;
			}
		}
		// A missing item fails at once and names the title it looked for.
		throw new AssertionError("no menu item " + activity.getString(title));
	}

	/** The device on Wi-Fi: first run's settings keep backups and downloads to Wi-Fi. */
	public static void onWifi() {
		// The active network becomes a connected TYPE_WIFI network, so Wi-Fi only rules let
		// transfers through.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Free space on the device's storage, which a download checks. */
	public static void freeSpace() {
		// Registers the path "/" with 1000 blocks in total, 1000 free and 1000 available, as
		// ShadowStatFs takes them.
		ShadowStatFs.registerStats("/", 1000, 1000, 1000);
	}

	/** The app's session of the user logged in. */
	public static SessionHelper session(Context context) throws Exception {
		return SessionManager.getInstance().getSession(context, StateManager.getInstance().getLogin());
	}

	/** Puts a file of that name and text below external storage into the briefcase of session's user, as the app uploads to it; returns its briefcase path. */
	public static String putInBriefcase(SessionHelper session, String name, String text) throws Exception {
		// The file is written to external storage first, because the upload reads it from its
		// local path.
		final File _file = new File(Environment.getExternalStorageDirectory(), name);
		_file.getParentFile().mkdirs();
		Files.write(_file.toPath(), text.getBytes("UTF-8"));
		// The empty folder argument puts the file at the top of the briefcase.
		RemoteStorageUploadOld.uploadRegularFileToBriefcase(0, session, "", _file.getPath(), null, null);
		// The returned path is worked out from the local path, so it matches the paths the app
		// lists and shares.
		return Path.convertToObsadexPath("BRIEFCASE_HOST_NAME", "GLOBAL", "", _file.getPath());
	}

	/** Saves the folder "restored" below external storage as the user's data folder, where downloads go; returns it. */
	public static File dataFolder(Context context) {
		final File _folder = new File(Environment.getExternalStorageDirectory(), "restored");
		// Stored through the repository of the logged-in user, where the app reads its data
		// folder.
		RepositoryManager.getInstance().getRepository(context, StateManager.getInstance().getLogin(), null).saveDataCatalog(_folder.getPath());
		return _folder;
	}

	/** Whether the user's encryption settings are held by the server, with customKey's checksum (null: none, the default key). */
	public static boolean holdsEncryptionSettings(String login, String customKey) {
		final Model.User _u = user(login);
		// A null customKey matches only a null checksum; otherwise the checksum is made from the
		// key and the user's custom salt and compared.
		return _u.isEncryptionDefined() && java.util.Objects.equals(_u.customKeyChecksum, customKey == null ? null
				: new com.obsadex.common.cryptography.CustomEncryptionKey(com.obsadex.common.conversion.UTF8Converter.getBytes(customKey), com.obsadex.common.conversion.UTF8Converter.getBytes(_u.customKeySalt)).getChecksum());
	}

	/** Gives the user encryption settings on the server, as first run does, with customKey (null: the default key only). */
	public static void defineEncryptionSettings(String login, String customKey) {
		final Model.User _u = user(login);
		// All three checksums are made from the passwords and salts held on the server, so the
		// server keeps no key text.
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
		// Counts the open sessions whose user's login matches.
		return server().model.sessions.values().stream().filter(s -> s.user.login.equals(login)).count();
	}

	/** A user's complete versions on the server, each as "project:path". */
	public static java.util.List<String> versions(String login) {
		final java.util.List<String> _versions = new java.util.ArrayList<String>();
		synchronized (server().model) {
			for (Model.Version _v : user(login).versions) {
				// Versions that are not complete are left out, so a running upload does not count.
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
		// DirectoryReader is called with the object's path and type, true when the type is 0, and
		// true.
		for (String _path : DirectoryReader.findFiles(object.path, object.type, object.type == 0, true).getFilesPaths()) {
			// The folder below object.path is the part up to the last separator: with path "/d"
			// and file "/d/C/x.jpg" it is "/C", and a file directly in "/d" gives "".
			final int _idx = _path.lastIndexOf(File.separatorChar);
			RemoteStorageUploadOld.uploadRegularFile(0, session(context), object.host, object.projectName,
					object.obsadexPathPrefix + (_idx >= object.path.length() ? _path.substring(object.path.length(), _idx) : ""), _path, null, null, 0, null,
					object.type >= 1 && object.type <= 3 ? 0 : 2, 1);
		}
	}

	/** The paths of the user's host of which the server holds a version. */
	public static java.util.Set<String> backedUpPaths(String login, String host) {
		synchronized (server().model) {
			// Passing null for the project covers all of the host's projects, and the TreeSet
			// returns the paths sorted.
			return new java.util.TreeSet<String>(Model.latest(user(login), host, null).keySet());
		}
	}

	/** The bytes the server stores for the user's data, and the account's capacity. */
	public static long[] storedBytesAndCapacity(String login) {
		synchronized (server().model) {
			// The first element is the used space and the second the account's capacity.
			return new long[] { Model.usedSpace(user(login)), user(login).capacity };
		}
	}

	/**
	 * A private constructor: the class only holds static helpers.
	 */
	private StandIn() {
	}

	/** The paths of a user's briefcase, each with its latest version's checksum of the plain bytes. */
	public static Map<String, String> briefcase(String login) {
		// The TreeMap keeps the paths in sorted order.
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
					// A public link has no member, so it shows "" in the member slot; the expiry
					// is given as a decimal string.
					_shares.add(new String[] { _s.sharedPath, _s.member == null ? "" : _s.member.login, String.valueOf(_s.expires), _s.uid.toString() });
				}
			}
		}
		return _shares;
	}
}
