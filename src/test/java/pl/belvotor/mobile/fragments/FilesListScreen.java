/*
 * Drives a files page of the pager currently shown by the host, the way a user would. Every query
 * reads host.current() and the pager's current item again, so it follows page switches and new
 * activities. Each action ends in host.pump so the app's asynchronous work finishes before the
 * next query. Rows come from the list adapter's CommonFileModel items, with a null item standing
 * for "..", and quick actions and dialogs are found through Robolectric's latest popup window and
 * latest alert dialog.
 */
package pl.belvotor.mobile.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.belvotor.host.AppHost;
import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.acitvities.adapters.MainPagerAdapter;
import pl.belvotor.mobile.data.models.CommonFileModel;
import pl.belvotor.stubs.server.StandIn;

/** Drives the files page a pager shows (host files, briefcase, shares) as a user does: its rows, their quick actions, the dialogs, its menu. */
public final class FilesListScreen {

	/**
	 * The app host whose current activity every method reads; it is shared with the test that
	 * built this screen.
	 */
	private final AppHost host;

	public FilesListScreen(AppHost host) {
		this.host = host;
	}

	/** The device on Wi-Fi (first run's settings allow downloads on Wi-Fi only) with free space. */
	public static void readyToDownload() {
		StandIn.onWifi();
		StandIn.freeSpace();
	}

	/** From the dashboard, the backup button's pager with the device's files. */
	public MainPagerActivity fromDashboard() {
		return StandIn.pager(host, R.id.a_dashboard_$b_backup);
	}

	/** The list of the page shown. */
	public ListFragment fragment() {
		// Reads the pager on the current activity, so the files page must be the selected page
		// when this is called.
		final ViewPager _pager = (ViewPager) host.current().findViewById(R.id.a_main_pager_$vp);
		return (ListFragment) ((MainPagerAdapter) _pager.getAdapter()).getItem(_pager.getCurrentItem());
	}

	/** The names the rows show, ".." for the way up. */
	public List<String> rows() {
		final ListView _list = fragment().getListView();
		final List<String> _rows = new ArrayList<String>();
		// The adapter is checked for null on every pass, so a list that is not yet filled yields
		// an empty list instead of an exception.
		for (int i = 0; _list.getAdapter() != null && i < _list.getAdapter().getCount(); i++) {
			final CommonFileModel _file = (CommonFileModel) _list.getAdapter().getItem(i);
			// A folder holding Camera and a.jpg gives "..", "Camera", "a.jpg".
			_rows.add(_file == null ? ".." : _file.getDisplayName());
		}
		return _rows;
	}

	private View row(String name) {
		final ListView _list = fragment().getListView();
		// A list has child views only for the rows on screen, so the adapter position is shifted
		// by the first visible position. For example, row 5 with row 2 first on screen is child 3.
		// The named row must therefore be visible.
		return _list.getChildAt(rows().indexOf(name) - _list.getFirstVisiblePosition());
	}

	/** A tap on the row: into a folder, or up. */
	public void open(String name) {
		final ListView _list = fragment().getListView();
		final int _position = rows().indexOf(name);
		// The position comes from rows() and is the adapter position performItemClick expects,
		// while row() supplies the matching child view.
		_list.performItemClick(row(name), _position, _list.getAdapter().getItemId(_position));
		host.pump(10000);
	}

	/** The titles of the row's quick action, shown by a tap on its "more" icon. */
	public List<String> actions(String name) {
		final View _row = row(name);
		(_row.findViewById(R.id.i_file_$iv_more) != null ? _row.findViewById(R.id.i_file_$iv_more) : _row.findViewById(R.id.i_folder_$iv_more)).performClick();
		// The latest popup window is the one the click above has just opened.
		final ViewGroup _track = (ViewGroup) popup().findViewById(R.id.quick_action_$ll_tracks);
		final List<String> _actions = new ArrayList<String>();
		for (int i = 0; i < _track.getChildCount(); i++) {
			final TextView _title = (TextView) _track.getChildAt(i).findViewById(R.id.quick_action_item_$tv_title);
			// Children of the track without a title view are skipped.
			if (_title != null) {
				_actions.add(_title.getText().toString());
			}
		}
		return _actions;
	}

	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Picks an action of the row's quick action, as a tap on its "more" icon and then on the action does. */
	public void action(String name, int title) {
		// The result is discarded; the call only opens the row's popup.
		actions(name);
		final ArrayList<View> _titles = new ArrayList<View>();
		// The match is the title text, and its parent is the item that takes the click. The first
		// match wins, so a title that appears twice selects its first occurrence.
		popup().findViewsWithText(_titles, host.current().getString(title), View.FIND_VIEWS_WITH_TEXT);
		((View) _titles.get(0).getParent()).performClick();
		host.pump(10000);
	}

	/** A tap on a button of the dialog shown last. */
	public void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		host.pump(10000);
	}

	/** Types text into the prompt shown last and confirms it. */
	public void answer(String text) {
		final AlertDialog _dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(_dialog).getView()).setText(text);
		_dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.pump(500);
	}

	/** The page's menu item "refresh". */
	public void refresh() {
		// A menu item carrying only the refresh title goes straight to onOptionsItemSelected, with
		// no menu ever opened.
		fragment().onOptionsItemSelected(new RoboMenuItem().setTitle(host.current().getString(R.string.refresh)));
		host.pump(10000);
	}
}
