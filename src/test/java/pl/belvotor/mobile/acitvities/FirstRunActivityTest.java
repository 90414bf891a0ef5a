/*
 * Drives the first-run flow of a new account through AppHost and checks what StandIn's server side
 * and the per-login repository hold afterwards. Each test creates a fresh user and logs in until
 * FirstRunActivity shows. It then either finishes at once or goes on to FirstRunConfActivity,
 * where set fills the device name and key fields before the confirm button is clicked. Repository
 * reads and server checks come only after the host reports the dashboard, because the settings are
 * saved on the way there.
 */
package pl.belvotor.mobile.acitvities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pl.belvotor.host.AppHost;
import pl.belvotor.mobile.R;
import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.managers.repository.RepositoryManager;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.stubs.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class FirstRunActivityTest {

	/**
	 * Fetches the repository for this login from the shared RepositoryManager singleton, with null
	 * as the third argument. The tests call it only once the dashboard is up.
	 */
	private static ObsadexRepository repository(Activity activity, String login) {
		return RepositoryManager.getInstance().getRepository(activity, login, null);
	}

	/** Logs a new user in and opens the first run's configuration screen. */
	private static Activity configuration(AppHost host, String login) {
		// Fails if the account already has settings, because login then leads past first run. The
		// conf button is looked up on whatever activity the host shows at that moment.
		assertTrue(StandIn.logIn(host, login, StandIn.PASSWORD) instanceof FirstRunActivity);
		host.current().findViewById(R.id.a_first_run_$b_conf).performClick();
		return host.until(() -> host.current() instanceof FirstRunConfActivity, 10000);
	}

	/**
	 * Clicks the custom-key radio before typing, so both key fields count as the custom choice.
	 * Giving a key and a repeat that differ drives the validation cases.
	 */
	private static void set(Activity activity, String deviceName, String key, String keyRepeat) {
		((EditText) activity.findViewById(R.id.a_first_run_conf_$te_device_name)).setText(deviceName);
		activity.findViewById(R.id.a_first_run_conf_$rb_key_custom).performClick();
		((EditText) activity.findViewById(R.id.a_first_run_conf_$te_key)).setText(key);
		((EditText) activity.findViewById(R.id.a_first_run_conf_$te_key_repeat)).setText(keyRepeat);
	}

	@Test
	public void finishWithTheDefaultKeySavesTheSettingsDefinesThemOnTheServerAndOpensTheDashboard() {
		final AppHost _host = new AppHost();
		final String _login = StandIn.newUser();
		// Finishing straight from FirstRunActivity takes every default: a null key on the server,
		// this device's host name, sync on wifi on and auto sync off.
		StandIn.logIn(_host, _login, StandIn.PASSWORD).findViewById(R.id.a_first_run_$b_finish).performClick();
		final Activity _dashboard = _host.until(() -> _host.current() instanceof DashboardActivity, 20000);
		assertTrue(StandIn.holdsEncryptionSettings(_login, null));
		assertEquals(StateManager.getInstance().getDeviceHostName(), repository(_dashboard, _login).readDeviceHostName());
		assertTrue(repository(_dashboard, _login).readSyncWifi());
		assertFalse(repository(_dashboard, _login).readSyncAuto());
	}

	@Test
	public void configuredFirstRunDefinesTheCustomKeyOnTheServerAndTheDeviceByItsName() {
		final AppHost _host = new AppHost();
		final String _login = StandIn.newUser();
		final Activity _activity = configuration(_host, _login);
		set(_activity, "tablet-" + _login, "key one", "key one");
		((CheckBox) _activity.findViewById(R.id.a_first_run_conf_$cb_sync_wifi)).setChecked(false);
		_activity.findViewById(R.id.a_first_run_conf_$b).performClick();
		final Activity _dashboard = _host.until(() -> _host.current() instanceof DashboardActivity, 20000);
		// The extra pump after reaching the dashboard gives the device-name and key work time to
		// reach the server before it is queried.
		_host.pump(20000);
		assertTrue(StandIn.holdsEncryptionSettings(_login, "key one"));
		assertTrue(StandIn.hostNames(_login).contains("tablet-" + _login));
		assertFalse(repository(_dashboard, _login).readSyncWifi());
	}

	@Test
	public void customKeyNeedsADeviceNameAndTwoEqualKeysAndIsSentOnlyWhenChosen() {
		final AppHost _host = new AppHost();
		final String _login = StandIn.newUser();
		final Activity _activity = configuration(_host, _login);
		// Each row is device name, key and repeat, and row i must raise toast i. An empty name
		// gives the device-name toast, an empty repeat gives the keys-required toast, and two
		// different keys give the keys-equal toast.
		final String[][] _cases = { { "", "key", "key" }, { "tablet", "key", "" }, { "tablet", "key", "other key" } };
		final int[] _toasts = { R.string.device_name_must_be_set, R.string.keys_must_be_set, R.string.keys_must_be_equal };
		for (int i = 0; i < _cases.length; i++) {
			set(_activity, _cases[i][0], _cases[i][1], _cases[i][2]);
			_activity.findViewById(R.id.a_first_run_conf_$b).performClick();
			_host.pump(2000);
			assertEquals(_activity.getString(_toasts[i]), ShadowToast.getTextOfLatestToast());
			// A refused form stays on the conf screen, so the same activity is reused for the next
			// case.
			assertTrue(_host.current() instanceof FirstRunConfActivity);
		}
		// None of the refused attempts may have left encryption settings on the server.
		assertFalse(StandIn.holdsEncryptionSettings(_login, null));
		// keys typed, then the default key picked: no custom key is sent
		set(_activity, "tablet", "key", "key");
		// Choosing the default after typing keys must discard them, so the server ends up holding
		// null rather than the typed key.
		_activity.findViewById(R.id.a_first_run_conf_$rb_key_default).performClick();
		_activity.findViewById(R.id.a_first_run_conf_$b).performClick();
		_host.until(() -> _host.current() instanceof DashboardActivity, 20000);
		assertTrue(StandIn.holdsEncryptionSettings(_login, null));
	}
}
