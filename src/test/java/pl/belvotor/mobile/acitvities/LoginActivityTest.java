/*
 * Drives LoginActivity under Robolectric through AppHost and the StandIn helpers. The tests check
 * where a login leads, whether the remember box keeps login and password for the next start, which
 * toast a refused login shows, that two threads asking SessionManager for an uncached session get
 * one shared session, and that the two text links leave the app as ACTION_VIEW intents. Each new
 * AppHost is a fresh start of the app, which is how the remembered values are read back.
 */
package pl.belvotor.mobile.acitvities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obsadex.client.net.helper.SessionHelper;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pl.belvotor.host.AppHost;
import pl.belvotor.mobile.R;
import pl.belvotor.mobile.managers.session.SessionManager;
import pl.belvotor.stubs.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private static String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns whatever host.until returns once the current activity is a LoginActivity, waiting up
	 * to 10000.
	 */
	private static Activity loginScreen(AppHost host) {
		host.start();
		return host.until(() -> host.current() instanceof LoginActivity, 10000);
	}

	@Test
	public void newAccountGoesToFirstRunAndAnAccountWithSettingsToTheDashboard() {
		final AppHost _host = new AppHost();
		final String _login = StandIn.newUser();
		assertTrue(StandIn.logIn(_host, _login, StandIn.PASSWORD) instanceof FirstRunActivity);
		StandIn.defineEncryptionSettings(_login, null);
		assertTrue(StandIn.logIn(new AppHost(), _login, StandIn.PASSWORD) instanceof DashboardActivity);
	}

	@Test
	public void rememberShowsLoginAndPasswordOnTheNextStartOnlyWhenChecked() {
		final String _login = StandIn.newUser();
		// Both passes use the same login, true first, so the false pass must also clear what the
		// true pass stored, or its empty-field checks fail.
		for (final boolean _remember : new boolean[] { true, false }) {
			final AppHost _host = new AppHost();
			final Activity _activity = loginScreen(_host);
			((EditText) _activity.findViewById(R.id.a_login_$et_login)).setText(_login);
			((EditText) _activity.findViewById(R.id.a_login_$et_password)).setText(StandIn.PASSWORD);
			((CheckBox) _activity.findViewById(R.id.a_login_$cb)).setChecked(_remember);
			_activity.findViewById(R.id.a_login_$b).performClick();
			// A new user has no encryption settings, so a successful login ends on
			// FirstRunActivity.
			_host.until(() -> _host.current() instanceof FirstRunActivity, 20000);
			// Another fresh host shows the login screen again, now filled from what the previous
			// pass stored.
			final Activity _next = loginScreen(new AppHost());
			assertEquals(_remember, ((CheckBox) _next.findViewById(R.id.a_login_$cb)).isChecked());
			assertEquals(_remember ? _login : "", text(_next, R.id.a_login_$et_login));
			assertEquals(_remember ? StandIn.PASSWORD : "", text(_next, R.id.a_login_$et_password));
		}
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefusedWithAToast() {
		final AppHost _host = new AppHost();
		final Activity _activity = loginScreen(_host);
		final String _login = StandIn.newUser();
		((EditText) _activity.findViewById(R.id.a_login_$et_login)).setText(_login);
		// Only the login is filled; the empty password alone must give the required-fields toast.
		_activity.findViewById(R.id.a_login_$b).performClick();
		_host.pump(2000);
		assertEquals(_activity.getString(R.string.authorize_login_password_required), ShadowToast.getTextOfLatestToast());
		((EditText) _activity.findViewById(R.id.a_login_$et_password)).setText("wrong");
		_activity.findViewById(R.id.a_login_$b).performClick();
		// The wrong password is given a longer pump than the empty-field case before its toast is
		// read.
		_host.pump(10000);
		assertEquals(_activity.getString(R.string.error_op_invalid_user_name_or_password), ShadowToast.getTextOfLatestToast());
		// Neither refused attempt leaves the login screen.
		assertTrue(_host.current() instanceof LoginActivity);
	}

	@Test
	public void twoCallersWithNoCachedSessionShareOneSession() throws Exception {
		final AppHost _host = new AppHost();
		final String _login = StandIn.newUser();
		StandIn.logIn(_host, _login, StandIn.PASSWORD);
		// With the session closed, both threads below miss the cache and must create one.
		SessionManager.getInstance().closeSession(_login);
		// The latch holds both threads until countDown so their getSession calls overlap.
		final CountDownLatch _go = new CountDownLatch(1);
		final Callable<SessionHelper> _get = () -> {
			_go.await();
			return SessionManager.getInstance().getSession(_host.current(), _login);
		};
		final FutureTask<SessionHelper> _first = new FutureTask<SessionHelper>(_get);
		final FutureTask<SessionHelper> _second = new FutureTask<SessionHelper>(_get);
		new Thread(_first).start();
		new Thread(_second).start();
		_go.countDown();
		// A second session would close the first, which its caller still holds.
		assertSame(_first.get(), _second.get());
	}

	@Test
	public void linksOpenTheirAddressesInAnotherApp() {
		final AppHost _host = new AppHost();
		final Activity _activity = loginScreen(_host);
		_activity.findViewById(R.id.a_login_$tv_forgot_password).performClick();
		_host.pump(2000);
		_activity.findViewById(R.id.a_login_$tv_create_account).performClick();
		_host.pump(2000);
		// outside records intents sent to other apps in click order: forgot-password first,
		// create-account second.
		assertEquals(2, _host.outside.size());
		for (int i = 0; i < 2; i++) {
			assertEquals(Intent.ACTION_VIEW, _host.outside.get(i).getAction());
		}
		assertEquals(Uri.parse(_activity.getString(R.string.link_forgot_password)), _host.outside.get(0).getData());
		assertEquals(Uri.parse(_activity.getString(R.string.link_create_account)), _host.outside.get(1).getData());
	}
}
