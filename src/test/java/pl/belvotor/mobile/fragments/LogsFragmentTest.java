/*
 * Robolectric tests of the logs page. Each test creates an account through the dashboard and
 * uploads one briefcase file, may add logins from a separate client-library session, then opens
 * the logs pager and reads the ContentGetLog messages its list adapter holds. The first test walks
 * through pages and a type filter; the second opens one entry's details dialog. The counts
 * asserted depend on every login and upload the test itself produced, listed newest first and ten
 * to a page.
 */
package pl.belvotor.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.Spinner;

import com.obsadex.client.net.helper.SessionHelper;
import com.obsadex.common.functionality.repository.panel.logs.list.ContentGetLog;
import com.obsadex.common.security.Password;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.belvotor.host.AppHost;
import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.acitvities.adapters.MainPagerAdapter;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.stubs.server.StandIn;

/** The logs page: the entries the server made of the account's logins and uploads, a page at a time, filtered. */
@RunWith(RobolectricTestRunner.class)
public class LogsFragmentTest {

	private final AppHost host = new AppHost();

	/** Logs in from elsewhere: a session of the client library, with the password given. */
	private static void logInElsewhere(String login, String password) {
		try {
			// Any exception is swallowed, so a wrong password still lets the test continue.
			new SessionHelper("test", StandIn.server().getRepositoryAddress(), "1.0").open(login, new Password(password), false);
		} catch (Exception e) {
			// a refused login is logged too
		}
	}

	/** The dashboard of a new user who has uploaded a file to the briefcase. */
	private void dashboard() throws Exception {
		StandIn.dashboard(host);
		// The session is taken from host.current(), so the dashboard must be shown first.
		StandIn.putInBriefcase(StandIn.session(host.current()), "note.txt", "note");
	}

	private MainPagerActivity logs() {
		// Fails at once if the dashboard's logs button is disabled, before the pager is opened.
		assertTrue(host.current().findViewById(R.id.a_dashboard_$b_logs).isEnabled());
		return StandIn.pager(host, R.id.a_dashboard_$b_logs);
	}

	private LogsFragment fragment() {
		final ViewPager _pager = (ViewPager) host.current().findViewById(R.id.a_main_pager_$vp);
		// The logs page is always item 0 of the pager adapter here, whatever page is selected.
		return (LogsFragment) ((MainPagerAdapter) _pager.getAdapter()).getItem(0);
	}

	private ListView list() {
		return fragment().getListView();
	}

	private List<String> messages() {
		final List<String> _messages = new ArrayList<String>();
		for (int i = 0; i < list().getAdapter().getCount(); i++) {
			_messages.add(((ContentGetLog) list().getAdapter().getItem(i)).getMessage());
		}
		return _messages;
	}

	private Spinner spinner(int id) {
		return (Spinner) fragment().getView().findViewById(id);
	}

	/** Selects the entry of a filter spinner that stands for value. */
	private void choose(int id, int value) {
		final Spinner _spinner = spinner(id);
		for (int i = 0; i < _spinner.getCount(); i++) {
			// Spinner items are Integer values; the cast unboxes them, so == compares numbers. The
			// first match is selected and returns; no match throws an AssertionError naming the
			// value.
			if ((Integer) _spinner.getItemAtPosition(i) == value) {
				_spinner.setSelection(i);
				return;
			}
		}
		throw new AssertionError("no " + value);
	}

	@Test
	public void listsTheAccountsLogsAPageAtATimeAndByFilter() throws Exception {
		dashboard();
		// Ten good logins plus the refused one, the app's login, the upload and the panel login
		// make 14 entries. That is more than a page of ten, which gives the two pages asserted
		// below.
		for (int i = 0; i < 10; i++) {
			logInElsewhere(StateManager.getInstance().getLogin(), StandIn.PASSWORD);
		}
		logInElsewhere(StateManager.getInstance().getLogin(), "wrong");
		logs();
		// Newest first: this visit's panel login, the refused login, ten logins elsewhere, the upload, the app's login.
		assertEquals(10, messages().size());
		assertEquals("Logged in to the panel", messages().get(0));
		assertTrue(messages().get(1).startsWith("Invalid login from "));
		assertEquals(2, spinner(R.id.f_logs_$sp_page).getCount());

		// Position 1 is the second page. Visiting it adds one more panel login, making 15 entries,
		// so page two holds 15 - 10 = 5.
		spinner(R.id.f_logs_$sp_page).setSelection(1);
		host.pump(10000);
		// Page two after this page's own panel login: three logins elsewhere, the upload, the app's login.
		assertEquals(5, messages().size());
		assertTrue(messages().get(3).startsWith("Backup of GLOBAL on BRIEFCASE_HOST_NAME ended: 1 file(s)"));
		assertTrue(messages().get(4).startsWith("Logged in from "));

		// The filter button opens the filter controls; the type value 30 is chosen and the search
		// runs. Only the refused login matches, on a single page.
		fragment().getView().findViewById(R.id.f_logs_$b_fil).performClick();
		choose(R.id.f_logs_$sp_fil_type, 30);
		fragment().getView().findViewById(R.id.f_logs_$b_fil_search).performClick();
		host.pump(10000);
		assertEquals(1, messages().size());
		assertTrue(messages().get(0).startsWith("Invalid login from "));
		assertEquals(1, spinner(R.id.f_logs_$sp_page).getCount());
	}

	@Test
	public void showsTheDetailsOfALog() throws Exception {
		dashboard();
		logs();
		final ListView _list = list();
		// Row 1 is the briefcase upload entry. Tapping it opens a dialog titled with the entry's
		// message.
		_list.performItemClick(_list.getChildAt(1), 1, _list.getAdapter().getItemId(1));
		host.pump(1000);
		final ShadowAlertDialog _dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(messages().get(1).startsWith("Backup of GLOBAL on BRIEFCASE_HOST_NAME ended: "));
		assertEquals(messages().get(1), _dialog.getTitle().toString());
		final String _details = _dialog.getMessage().toString();
		final MainPagerActivity _activity = (MainPagerActivity) host.current();
		// Each label is followed by a space, its value and a newline. The data sizes are 4 because
		// "note" is 4 bytes in UTF-8, and it is the one project file, sent once.
		assertTrue(_details.contains(_activity.getString(R.string.logs_d_host_name) + " BRIEFCASE_HOST_NAME\n" + _activity.getString(R.string.logs_d_project_name) + " GLOBAL\n"
				+ _activity.getString(R.string.logs_d_project_files) + " 1\n" + _activity.getString(R.string.logs_d_files_to_send) + " 1\n"
				+ _activity.getString(R.string.logs_d_files_sent) + " 1\n" + _activity.getString(R.string.logs_d_data_to_send) + " 4\n"
				+ _activity.getString(R.string.logs_d_data_sent) + " 4\n"));
	}
}
