package pl.belvotor.mobile.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import pl.belvotor.host.AppHost;
import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.data.models.CommonFileModel;

/** Drives the host files page of the backup pager as a user does: its rows, their quick actions, the dialogs, its menu. */
public final class FilesListScreen {

	private final AppHost host;

	public FilesListScreen(AppHost host) {
		this.host = host;
	}

	/** The device on Wi-Fi (first run's settings allow downloads on Wi-Fi only) with free space. */
	public static void readyToDownload() {
		final ConnectivityManager _cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(_cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ShadowStatFs.registerStats("/", 1000, 1000, 1000);
	}

	/** From the dashboard, the backup button's pager with the device's files. */
	public MainPagerActivity fromDashboard() {
		host.current().findViewById(R.id.a_dashboard_$b_backup).performClick();
		return (MainPagerActivity) host.pump(20000);
	}

	private FilesListFragment fragment() {
		for (Fragment _fragment : ((MainPagerActivity) host.current()).getSupportFragmentManager().getFragments()) {
			if (_fragment instanceof FilesListFragment) {
				return (FilesListFragment) _fragment;
			}
		}
		throw new AssertionError("no files list");
	}

	/** The names the rows show, ".." for the way up. */
	public List<String> rows() {
		final ListView _list = fragment().getListView();
		final List<String> _rows = new ArrayList<String>();
		for (int i = 0; i < _list.getAdapter().getCount(); i++) {
			final CommonFileModel _file = (CommonFileModel) _list.getAdapter().getItem(i);
			_rows.add(_file == null ? ".." : _file.getDisplayName());
		}
		return _rows;
	}

	private View row(String name) {
		final ListView _list = fragment().getListView();
		return _list.getChildAt(rows().indexOf(name) - _list.getFirstVisiblePosition());
	}

	/** A tap on the row: into a folder, or up. */
	public void open(String name) {
		final ListView _list = fragment().getListView();
		final int _position = rows().indexOf(name);
		_list.performItemClick(row(name), _position, _list.getAdapter().getItemId(_position));
		host.pump(10000);
	}

	/** The titles of the row's quick action, shown by a tap on its "more" icon. */
	public List<String> actions(String name) {
		final View _row = row(name);
		(_row.findViewById(R.id.i_file_$iv_more) != null ? _row.findViewById(R.id.i_file_$iv_more) : _row.findViewById(R.id.i_folder_$iv_more)).performClick();
		final ViewGroup _track = (ViewGroup) popup().findViewById(R.id.quick_action_$ll_tracks);
		final List<String> _actions = new ArrayList<String>();
		for (int i = 0; i < _track.getChildCount(); i++) {
			final TextView _title = (TextView) _track.getChildAt(i).findViewById(R.id.quick_action_item_$tv_title);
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
		actions(name);
		final ArrayList<View> _titles = new ArrayList<View>();
		popup().findViewsWithText(_titles, host.current().getString(title), View.FIND_VIEWS_WITH_TEXT);
		((View) _titles.get(0).getParent()).performClick();
		host.pump(10000);
	}

	/** A tap on a button of the dialog shown last. */
	public void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		host.pump(3000);
	}

	/** The page's menu item "refresh". */
	public void refresh() {
		fragment().onOptionsItemSelected(new RoboMenuItem().setTitle(host.current().getString(R.string.refresh)));
		host.pump(10000);
	}
}
