package pl.belvotor.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.ClipboardManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obsadex.client.net.repository.VirtualHost;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import pl.belvotor.host.AppHost;
import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.managers.repository.RepositoryManager;
import pl.belvotor.mobile.managers.session.SessionManager;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.stubs.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class BriefcaseListFragmentTest {

	private final AppHost host = new AppHost();
	private String login;

	@Test
	public void createdFolderIsHeldByTheServerAndListed() {
		openBriefcase();
		menu(R.string.directory_create);
		answer("docs");
		host.until(() -> StandIn.briefcase(login).containsKey("\\docs\\."), 20000);
		host.until(() -> row("docs") != -1, 20000);
	}

	@Test
	public void listingComesFromTheServerAndOpensItsFolders() throws Exception {
		openBriefcase();
		put("\\docs\\", "note.txt", "in a folder");
		menu(R.string.refresh);
		host.until(() -> row("docs") != -1, 20000);
		click(row("docs"));
		host.until(() -> row("note.txt") != -1, 20000);
		assertEquals(2, fragment().getListAdapter().getCount());
	}

	@Test
	public void sharedWithAnotherUserTheServerHoldsTheShare() throws Exception {
		final String _member = StandIn.newUser();
		openBriefcase();
		put("", "note.txt", "for a friend");
		menu(R.string.refresh);
		host.until(() -> row("note.txt") != -1, 20000);
		quickAction("note.txt", R.string.share_with);
		answer(_member);
		answer("friends");
		host.until(() -> !StandIn.sharesOf(login).isEmpty(), 20000);
		final String[] _share = StandIn.sharesOf(login).get(0);
		assertEquals("\\note.txt", _share[0]);
		assertEquals(_member, _share[1]);
		assertEquals("-1", _share[2]);
	}

	@Test
	public void publicLinksExpireInThreeDaysAndGoToAChooserOrTheClipboard() throws Exception {
		openBriefcase();
		put("", "note.txt", "for everyone");
		put("\\docs\\", "b.txt", "in a folder");
		menu(R.string.refresh);
		host.until(() -> row("docs") != -1, 20000);
		final long _now = System.currentTimeMillis();
		quickAction("note.txt", R.string.create_public);
		answer("open");
		host.until(() -> StandIn.sharesOf(login).size() == 1, 20000);
		host.pump(1000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.pump(1000);
		final String[] _file = StandIn.sharesOf(login).get(0);
		assertEquals("\\note.txt", _file[0]);
		assertEquals("", _file[1]);
		assertTrue(Math.abs(Long.parseLong(_file[2]) - _now - 3 * 86400000L) < 7200000L);
		final Intent _chooser = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, _chooser.getAction());
		assertTrue(((Intent) _chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith(SessionManager.getInstance().getPublicAddress() + "/" + _file[3]));

		quickAction("docs", R.string.create_public);
		answer("folder");
		host.until(() -> StandIn.sharesOf(login).size() == 2, 20000);
		host.pump(1000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.pump(1000);
		final String[] _folder = StandIn.sharesOf(login).get(1);
		assertEquals("\\docs\\", _folder[0]);
		assertEquals(SessionManager.getInstance().getPublicAddress() + "/" + _folder[3], ((ClipboardManager) host.current().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
	}

	@Test
	public void deletedItemLeavesTheServerAndTheListing() throws Exception {
		openBriefcase();
		put("", "note.txt", "to delete");
		menu(R.string.refresh);
		host.until(() -> row("note.txt") != -1, 20000);
		quickAction("note.txt", R.string.delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.until(() -> StandIn.briefcase(login).isEmpty(), 20000);
		host.until(() -> row("note.txt") == -1, 20000);
	}

	@Test
	public void downloadedItemHasTheUploadedBytes() throws Exception {
		StandIn.dashboard(host);
		// The briefcase host is kept locally by a dashboard refresh that finds the briefcase enabled.
		menu(R.string.refresh);
		host.pump(5000);
		final File _catalog = new File(Environment.getExternalStorageDirectory(), "restored");
		RepositoryManager.getInstance().getRepository(host.current(), StateManager.getInstance().getLogin(), new AManagerRunnable<ObsadexRepository>() {
			@Override
			public void run(ObsadexRepository r) {
				r.saveDataCatalog(_catalog.getPath());
			}

			@Override
			public void runError(Exception ex) {
				throw new AssertionError(ex);
			}
		});
		ShadowStatFs.registerStats(_catalog, 1000, 1000, 1000);
		openBriefcase();
		put("", "note.txt", "round trip");
		menu(R.string.refresh);
		host.until(() -> row("note.txt") != -1, 20000);
		quickAction("note.txt", R.string.download);
		host.pump(1000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final File _restored = new File(_catalog, "note.txt");
		host.until(() -> _restored.length() == 10, 20000);
		assertEquals("round trip", new String(Files.readAllBytes(_restored.toPath()), StandardCharsets.UTF_8));
	}

	private void openBriefcase() {
		if (host.current() == null) {
			StandIn.dashboard(host);
		}
		login = StateManager.getInstance().getLogin();
		final ConnectivityManager _cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(_cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		host.current().findViewById(R.id.a_dashboard_$b_briefcase).performClick();
		host.until(() -> host.current() instanceof MainPagerActivity, 10000);
		host.pump(5000);
	}

	/** Uploads a file into the briefcase folder prefix through the app's upload start and waits for the server to hold it. */
	private void put(String prefix, String name, String text) throws Exception {
		final File _file = new File(Environment.getExternalStorageDirectory(), name);
		_file.getParentFile().mkdirs();
		Files.write(_file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		((MainPagerActivity) host.current()).prepareUploading(StateManager.getInstance().getNextSequence(), new VirtualHost("BRIEFCASE_HOST_NAME"), "GLOBAL", prefix, _file.getPath(), 0);
		host.until(() -> StandIn.briefcase(login).keySet().stream().anyMatch(p -> p.endsWith(name)), 20000);
	}

	private void click(int position) {
		final ListView _list = fragment().getListView();
		_list.performItemClick(_list.getChildAt(position - _list.getFirstVisiblePosition()), position, _list.getItemIdAtPosition(position));
		host.pump(500);
	}

	/** Opens the quick actions of the row showing text and picks the one titled titleId. */
	private void quickAction(String text, int titleId) {
		final ListView _list = fragment().getListView();
		final View _row = _list.getChildAt(row(text) - _list.getFirstVisiblePosition());
		final View _more = _row.findViewById(R.id.i_file_$iv_more) != null ? _row.findViewById(R.id.i_file_$iv_more) : _row.findViewById(R.id.i_folder_$iv_more);
		_more.performClick();
		final View _popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		final ViewGroup _track = (ViewGroup) _popup.findViewById(R.id.quick_action_$ll_tracks);
		for (int i = 0; i < _track.getChildCount(); i++) {
			if (shows(_track.getChildAt(i), host.current().getString(titleId))) {
				_track.getChildAt(i).performClick();
				host.pump(500);
				return;
			}
		}
		throw new AssertionError("no quick action " + host.current().getString(titleId));
	}

	private BriefcaseListFragment fragment() {
		for (Fragment _f : ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments()) {
			if (_f instanceof BriefcaseListFragment) {
				return (BriefcaseListFragment) _f;
			}
		}
		throw new AssertionError("no briefcase list");
	}

	/** The position of the row showing text, or -1. */
	private int row(String text) {
		final ListView _list = fragment().getListView();
		for (int i = 0; i < _list.getChildCount(); i++) {
			if (shows(_list.getChildAt(i), text)) {
				return _list.getFirstVisiblePosition() + i;
			}
		}
		return -1;
	}

	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Picks an item of the options menu, as the device does. */
	private void menu(int titleId) {
		final Activity _activity = host.current();
		final RoboMenu _menu = new RoboMenu(_activity);
		_activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, _menu);
		for (int i = 0; i < _menu.size(); i++) {
			final MenuItem _item = _menu.getItem(i);
			if (_item.getTitle().toString().equals(_activity.getString(titleId))) {
				_activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, _item);
				return;
			}
		}
		throw new AssertionError("no menu item " + _activity.getString(titleId));
	}

	/** Types into the prompt shown last and confirms it. */
	private void answer(String text) {
		final AlertDialog _dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(_dialog).getView()).setText(text);
		_dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.pump(500);
	}
}
