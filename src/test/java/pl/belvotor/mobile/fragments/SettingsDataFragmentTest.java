/*
 * Drives the settings data page of the running app under Robolectric. AppHost waits for activities
 * to come to the front, and StandIn creates a fresh user and brings the app to its dashboard. The
 * first test picks a data folder through FileDialog and changes the spinners and checkboxes. It
 * then reopens the page to check that every choice was kept, switches the network to mobile data,
 * and checks that a download is refused and writes nothing. The second test changes the language
 * and follows the restart back to LoginActivity. A second AppHost then checks that the login
 * screen and the first log entry use the new locale.
 */
package pl.belvotor.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lamerman.FileDialog;
import com.obsadex.client.net.storage.helper.RestoreHelper;
import com.obsadex.common.functionality.repository.panel.logs.list.ContentGetLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Locale;
import java.util.Map;

import pl.belvotor.host.AppHost;
import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.DashboardActivity;
import pl.belvotor.mobile.acitvities.LoginActivity;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.acitvities.adapters.MainPagerAdapter;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.stubs.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingsDataFragmentTest {

	/** Picks the dashboard's menu item "settings", as the action bar does; returns the settings pager. */
	static MainPagerActivity openSettings(AppHost host) {
		// until hands back the current activity once the dashboard is in front, so the menu item
		// is looked up on that very activity; StandIn.menu matches it by the string title, not by
		// an id.
		StandIn.menu(host.until(() -> host.current() instanceof DashboardActivity, 10000), R.string.settings);
		host.until(() -> host.current() instanceof MainPagerActivity, 10000);
		// pump returns whatever activity is in front after the wait, so the cast holds only while
		// the settings pager stays there.
		return (MainPagerActivity) host.pump(3000);
	}

	/**
	 * Back goes through the front activity and is followed by a pump, so the next step sees the
	 * screen that back leads to.
	 */
	private static void back(AppHost host) {
		host.current().onBackPressed();
		host.pump(3000);
	}

	/** Taps the row of FileDialog's list that shows name. */
	private static void tapRow(Activity activity, String name) {
		// Each adapter item of FileDialog's list is read as a Map, and its "name" entry is the
		// text compared with name.
		final ListView _list = (ListView) activity.findViewById(android.R.id.list);
		for (int i = 0; i < _list.getAdapter().getCount(); i++) {
			if (name.equals(((Map<?, ?>) _list.getAdapter().getItem(i)).get("name"))) {
				// getView builds a fresh row for the click, so the row does not have to be laid
				// out on screen.
				_list.performItemClick(_list.getAdapter().getView(i, null, _list), i, i);
				return;
			}
		}
		// A missing row fails here, at the step that needed it, rather than at a later and more
		// confusing assert.
		throw new AssertionError("No row " + name);
	}

	private static int rows(Activity activity) {
		return ((ListView) activity.findViewById(android.R.id.list)).getAdapter().getCount();
	}

	@Test
	public void choicesAreSavedAndShownAgainOnReturnAndWifiOnlyRefusesADownloadOnMobileData() throws Exception {
		final AppHost _host = new AppHost();
		StandIn.dashboard(_host);
		// The folder has to exist before the chooser opens, or there is no "restored" row to tap;
		// the last assert expects it to be empty.
		final File _folder = new File(Environment.getExternalStorageDirectory(), "restored");
		_folder.mkdirs();
		StandIn.putInBriefcase(StandIn.session(_host.current()), "notes.txt", "notes");
		// Free space on the device.
		StandIn.freeSpace();
		MainPagerActivity _pager = openSettings(_host);

		// The chooser left without a choice: a toast, nothing saved.
		_pager.findViewById(R.id.f_settings_data_$b_data_catalog).performClick();
		// The first visit leaves the chooser with back and no selection, which must only raise a
		// toast.
		_host.until(() -> _host.current() instanceof FileDialog, 5000);
		back(_host);
		assertEquals(_pager.getString(R.string.directory_selection_canceled), ShadowToast.getTextOfLatestToast());
		// The chooser lists folders only; the folder browsed to is the choice.
		_pager.findViewById(R.id.f_settings_data_$b_data_catalog).performClick();
		Activity _dialog = _host.until(() -> _host.current() instanceof FileDialog, 5000);
		// Walks down from the root one folder at a time: a parent such as "/a/b" loses its leading
		// slash and splits into "a" and then "b".
		for (final String _name : _folder.getParent().substring(1).split("/")) {
			tapRow(_dialog, _name);
			// The pump lets the list reload between taps, so the next name is searched in the new
			// folder.
			_host.pump(200);
		}
		// putInBriefcase wrote notes.txt into this same folder, so a count of 2 holds only while
		// plain files stay out of the list.
		assertEquals(2, rows(_dialog));
		tapRow(_dialog, "restored");
		_dialog.findViewById(R.id.a_file_dialog_$b_select).performClick();
		// Select hands the browsed folder back to the pager that opened the chooser.
		_host.until(() -> _host.current() instanceof MainPagerActivity, 5000);
		// First run left Wi-Fi only on.
		assertTrue(((CheckBox) _pager.findViewById(R.id.f_settings_data_$cb_sync_wifi)).isChecked());
		((Spinner) _pager.findViewById(R.id.f_settings_data_$spn_data)).setSelection(2);
		((Spinner) _pager.findViewById(R.id.f_settings_data_$spn_threads)).setSelection(0);
		// Each click flips a box, so Wi-Fi only goes from on to off and automatic sync from off to
		// on, as the asserts after reopening expect.
		_pager.findViewById(R.id.f_settings_data_$cb_sync_wifi).performClick();
		_pager.findViewById(R.id.f_settings_data_$cb_sync_automatic).performClick();
		_host.pump(2000);
		// Threads position 0 must reach RestoreHelper at once, as THREADS[0], without waiting for
		// the page to be left.
		assertEquals(SettingsDataFragment.THREADS[0], RestoreHelper.getMaxTasksCount());
		back(_host);

		// Reopening builds a new page, so these asserts read what was stored rather than the old
		// views.
		_pager = openSettings(_host);
		assertEquals(_folder.getPath(), ((TextView) _pager.findViewById(R.id.f_settings_data_$te_data_catalog)).getText().toString());
		assertEquals(2, ((Spinner) _pager.findViewById(R.id.f_settings_data_$spn_data)).getSelectedItemPosition());
		assertEquals(0, ((Spinner) _pager.findViewById(R.id.f_settings_data_$spn_threads)).getSelectedItemPosition());
		assertFalse(((CheckBox) _pager.findViewById(R.id.f_settings_data_$cb_sync_wifi)).isChecked());
		assertTrue(((CheckBox) _pager.findViewById(R.id.f_settings_data_$cb_sync_automatic)).isChecked());
		// Wi-Fi only is turned back on, so the download below runs under that rule.
		_pager.findViewById(R.id.f_settings_data_$cb_sync_wifi).performClick();
		back(_host);

		// A briefcase file asked for on mobile data.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		// The mobile network is set before the briefcase opens, so the download meets it.
		final MainPagerActivity _briefcase = StandIn.pager(_host, R.id.a_dashboard_$b_briefcase);
		final FilesListScreen _screen = new FilesListScreen(_host);
		_host.until(() -> _screen.rows().contains("notes.txt"), 10000);
		_screen.action("notes.txt", R.string.download);
		_screen.answer(DialogInterface.BUTTON_POSITIVE);
		// Both the toast and the empty folder are checked: the download must be refused and must
		// also write nothing.
		assertEquals(_briefcase.getString(R.string.error_wifi), ShadowToast.getTextOfLatestToast());
		assertEquals(0, _folder.list().length);
	}

	@Test
	public void languageIsSavedAsksForARestartAndTheNextStartShowsItAndTheLogsInIt() {
		final AppHost _host = new AppHost();
		StandIn.dashboard(_host);
		// The login is kept before the restart, because the next start has to log in as the same
		// user.
		final String _user = StateManager.getInstance().getLogin();
		final MainPagerActivity _pager = openSettings(_host);
		((Spinner) _pager.findViewById(R.id.f_settings_data_$spn_lang)).setSelection(1);
		_host.pump(2000);
		final AlertDialog _dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(_pager.getString(R.string.language_change_needs_restart), shadowOf(_dialog).getMessage().toString());
		// The dialog cannot be cancelled, so its positive button is the only way out and leads on
		// to LoginActivity.
		assertFalse(shadowOf(_dialog).isCancelable());
		_dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(_host.until(() -> _host.current() instanceof LoginActivity, 5000) instanceof LoginActivity);

		// A new AppHost stands for the next start of the app, so the locale can only come from
		// what was saved.
		final AppHost _next = new AppHost();
		_next.start();
		final Activity _login = _next.until(() -> _next.current() instanceof LoginActivity, 10000);
		assertEquals(new Locale("pl"), _login.getResources().getConfiguration().getLocales().get(0));
		assertEquals("Zaloguj", ((TextView) _login.findViewById(R.id.a_login_$b)).getText().toString());

		// the logs come in that language
		((EditText) _login.findViewById(R.id.a_login_$et_login)).setText(_user);
		((EditText) _login.findViewById(R.id.a_login_$et_password)).setText(StandIn.PASSWORD);
		_login.findViewById(R.id.a_login_$b).performClick();
		// The wait holds until the logs button is also enabled, because clicking it earlier would
		// open nothing.
		_next.until(() -> _next.current() instanceof DashboardActivity && _next.current().findViewById(R.id.a_dashboard_$b_logs).isEnabled(), 20000);
		// Page 0 of the logs pager's adapter is the LogsFragment whose list holds the entries
		// fetched after login.
		final ListView _logs = ((LogsFragment) ((MainPagerAdapter) ((ViewPager) StandIn.pager(_next, R.id.a_dashboard_$b_logs).findViewById(R.id.a_main_pager_$vp)).getAdapter()).getItem(0)).getListView();
		// The first entry's text is compared as the server returns it for the chosen language.
		assertEquals("Zalogowano do panelu", ((ContentGetLog) _logs.getAdapter().getItem(0)).getMessage());
	}
}
