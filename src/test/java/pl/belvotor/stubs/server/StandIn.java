package pl.belvotor.stubs.server;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.obsadex.client.net.storage.helper.RemoteStorageUploadOld;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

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

	private StandIn() {
	}
}
