/*
 * Tests DashboardActivity under Robolectric. Each case starts from StandIn.dashboard, or from a
 * new user logged in with StandIn.logIn, and checks both the screen and StandIn's server state.
 * Refresh disables the buttons until it finishes and leaves exactly this device's host and the
 * briefcase host. Logout and back both return to LoginActivity, and logout also closes the server
 * session. On an account with a custom key, the backup button prompts for the key: the right key
 * is stored and opens MainPagerActivity for backup, while a wrong key prompts again and cancel
 * opens the pager for browsing only, with a toast.
 */
package pl.belvotor.mobile.acitvities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import pl.belvotor.host.AppHost;
import pl.belvotor.mobile.R;
import pl.belvotor.mobile.managers.repository.RepositoryManager;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.stubs.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

	/**
	 * allEnabled checks these four buttons; the dashboard counts as ready only when all of them
	 * are enabled.
	 */
	private static final int[] BUTTONS = { R.id.a_dashboard_$b_backup, R.id.a_dashboard_$b_briefcase, R.id.a_dashboard_$b_logs, R.id.a_dashboard_$b_upload };

	private static boolean allEnabled(Activity activity) {
		for (final int _id : BUTTONS) {
			if (!activity.findViewById(_id).isEnabled()) {
				return false;
			}
		}
		return true;
	}

	/** Enters text in the latest key prompt and presses its button. */
	private static void answer(String key, int button) {
		final AlertDialog _dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(_dialog).getView()).setText(key);
		_dialog.getButton(button).performClick();
		// Idling the main looper runs the work posted by the click, such as showing the next
		// prompt, before the test looks at it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String promptTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void refreshCreatesThisDevicesHostAndTheBriefcaseOnTheServerAndEnablesTheButtons() {
		final AppHost _host = new AppHost();
		final DashboardActivity _dashboard = StandIn.dashboard(_host);
		final String _login = StateManager.getInstance().getLogin();
		// StandIn.dashboard already leaves this device's host and the briefcase host on the
		// server.
		assertTrue(StandIn.hostNames(_login).contains(StateManager.getInstance().getDeviceHostName()));
		assertTrue(StandIn.hostNames(_login).contains("BRIEFCASE_HOST_NAME"));
		assertTrue(allEnabled(_dashboard));
		StandIn.menu(_dashboard, R.string.refresh);
		// Right after the refresh menu, backup is disabled; pump(20000) gives the refresh time to
		// finish.
		assertFalse(_dashboard.findViewById(R.id.a_dashboard_$b_backup).isEnabled());
		_host.pump(20000);
		assertTrue(allEnabled(_dashboard));
		// Still two hosts, so refreshing does not add a copy of a host that already exists.
		assertEquals(2, StandIn.hostNames(_login).size());
	}

	@Test
	public void logoutClosesTheSessionOnTheServerAndShowsTheLoginScreen() {
		final AppHost _host = new AppHost();
		final DashboardActivity _dashboard = StandIn.dashboard(_host);
		final String _login = StateManager.getInstance().getLogin();
		// One open session before logout and none after, so logout reaches the server and does not
		// just change screens.
		assertEquals(1, StandIn.openSessions(_login));
		StandIn.menu(_dashboard, R.string.logout);
		_host.until(() -> _host.current() instanceof LoginActivity, 20000);
		assertEquals(0, StandIn.openSessions(_login));
	}

	@Test
	public void backShowsTheLoginScreen() {
		final AppHost _host = new AppHost();
		StandIn.dashboard(_host).onBackPressed();
		_host.until(() -> _host.current() instanceof LoginActivity, 10000);
	}

	@Test
	public void theRightCustomKeyIsKeptAndOpensThePagerForBackup() {
		final AppHost _host = new AppHost();
		final String _login = StandIn.newUser();
		// The custom key is set on the account before login, so the backup button has a key to ask
		// for.
		StandIn.defineEncryptionSettings(_login, "my key");
		final Activity _dashboard = StandIn.logIn(_host, _login, StandIn.PASSWORD);
		assertTrue(_dashboard instanceof DashboardActivity);
		_dashboard.findViewById(R.id.a_dashboard_$b_backup).performClick();
		assertEquals(_dashboard.getString(R.string.enc_key_set), promptTitle());
		answer("my key", DialogInterface.BUTTON_POSITIVE);
		_host.until(() -> _host.current() instanceof MainPagerActivity, 20000);
		// The lookup defaults to false, so true shows that the extra was set.
		assertTrue(_host.current().getIntent().getBooleanExtra(MainPagerActivity.CAN_BACKUP, false));
		// The accepted key ends up stored in the repository for this login.
		assertEquals("my key", RepositoryManager.getInstance().getRepository(_dashboard, _login, null).readAccountCustomKey());
	}

	@Test
	public void aWrongCustomKeyIsAskedAgainAndCancelOpensThePagerToBrowseOnly() {
		final AppHost _host = new AppHost();
		final String _login = StandIn.newUser();
		StandIn.defineEncryptionSettings(_login, "my key");
		final Activity _dashboard = StandIn.logIn(_host, _login, StandIn.PASSWORD);
		_dashboard.findViewById(R.id.a_dashboard_$b_backup).performClick();
		answer("not my key", DialogInterface.BUTTON_POSITIVE);
		// A wrong key shows the prompt again with the invalid-key title instead of going on.
		assertEquals(_dashboard.getString(R.string.enc_key_invalid), promptTitle());
		answer("", DialogInterface.BUTTON_NEGATIVE);
		_host.until(() -> _host.current() instanceof MainPagerActivity, 20000);
		assertEquals(_dashboard.getString(R.string.enc_key_view_only), ShadowToast.getTextOfLatestToast());
		// The lookup defaults to true here, so false shows that the extra was set to false.
		assertFalse(_host.current().getIntent().getBooleanExtra(MainPagerActivity.CAN_BACKUP, true));
	}
}
