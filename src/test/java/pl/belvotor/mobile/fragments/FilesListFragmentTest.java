package pl.belvotor.mobile.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obsadex.client.net.repository.MobileDeviceDescription;
import com.obsadex.client.net.repository.VirtualHost;
import com.obsadex.client.net.repository.helper.RepositoryHelper;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import pl.belvotor.host.AppHost;
import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.DashboardActivity;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.data.models.CommonFileModel;
import pl.belvotor.mobile.managers.session.SessionManager;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.stubs.server.StandIn;

/** The host files page of a big device, where the left menu lists the hosts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class FilesListFragmentTest {

	private final AppHost host = new AppHost();
	private final File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

	private static File write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private void backUp(String hostName) throws Exception {
		StandIn.backUp(host.current(), CommonHelper.createPhotosUploadObject(new VirtualHost(hostName)));
	}

	/** The dashboard of a new user whose device has backed up its photos, a.jpg and Camera/b.jpg. */
	private DashboardActivity dashboard() throws Exception {
		final DashboardActivity _dashboard = StandIn.dashboard(host);
		write(new File(dcim, "a.jpg"), "alpha");
		write(new File(dcim, "Camera/b.jpg"), "beta");
		backUp(StateManager.getInstance().getDeviceHostName());
		return _dashboard;
	}

	private MainPagerActivity backupPage() {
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

	private List<String> rows() {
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

	private void open(String name) {
		final ListView _list = fragment().getListView();
		final int _position = rows().indexOf(name);
		_list.performItemClick(row(name), _position, _list.getAdapter().getItemId(_position));
		host.pump(10000);
	}

	/** The titles of the row's quick action, shown by a tap on its "more" icon. */
	private List<String> actions(String name) {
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
	private void action(String name, int title) {
		actions(name);
		final ArrayList<View> _titles = new ArrayList<View>();
		popup().findViewsWithText(_titles, host.current().getString(title), View.FIND_VIEWS_WITH_TEXT);
		((View) _titles.get(0).getParent()).performClick();
		host.pump(10000);
	}

	/** The device on Wi-Fi, which first run's settings ask for downloads. */
	private static void onWifi() {
		final ConnectivityManager _cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(_cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	private void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		host.pump(3000);
	}

	private static String read(File file) {
		try {
			return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static void delete(File file) {
		final File[] _files = file.listFiles();
		for (File _file : _files == null ? new File[0] : _files) {
			delete(_file);
		}
		file.delete();
	}

	/** The middle lines of the notifications shown, "<message> <count>". */
	private static List<String> summaries() {
		final Context _app = RuntimeEnvironment.getApplication();
		final List<String> _lines = new ArrayList<String>();
		for (Notification _n : shadowOf((NotificationManager) _app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			final View _view = _n.contentView.apply(_app, null);
			_lines.add(((TextView) _view.findViewById(R.id.v_notification_$tv_middle)).getText().toString());
		}
		return _lines;
	}

	private void refresh() {
		fragment().onOptionsItemSelected(new RoboMenuItem().setTitle(host.current().getString(R.string.refresh)));
		host.pump(10000);
	}

	@Test
	public void listsTheBackedUpFilesOfTheHostPickedInTheMenuIntoAFolderAndBack() throws Exception {
		final DashboardActivity _dashboard = dashboard();
		// Another device of the account has backed up its own photos.
		RepositoryHelper.createHost(0, new VirtualHost("laptop", new MobileDeviceDescription().getString()), SessionManager.getInstance().getSession(_dashboard, StateManager.getInstance().getLogin()));
		Files.delete(new File(dcim, "Camera/b.jpg").toPath());
		write(new File(dcim, "c.jpg"), "gamma");
		backUp("laptop");
		_dashboard.onOptionsItemSelected(new RoboMenuItem().setTitle(_dashboard.getString(R.string.refresh)));
		host.pump(20000);

		final MainPagerActivity _pager = backupPage();
		final String _photos = _pager.getString(R.string.backup_data_photos);
		assertEquals(Arrays.asList(_photos), rows());
		open(_photos);
		assertEquals(Arrays.asList("..", "Camera", "a.jpg"), rows());
		open("Camera");
		assertEquals(Arrays.asList("..", "b.jpg"), rows());
		open("..");
		open("..");
		assertEquals(Arrays.asList(_photos), rows());

		// The left menu: "my" device, then the other hosts.
		final ListView _menu = (ListView) _pager.findViewById(android.R.id.list);
		_menu.performItemClick(_menu.getChildAt(3), 3, _menu.getAdapter().getItemId(3));
		host.pump(10000);
		open(_photos);
		assertEquals(Arrays.asList("..", "a.jpg", "c.jpg"), rows());
		// Only the device's own backup can be deleted.
		assertEquals(Arrays.asList(_pager.getString(R.string.download)), actions("a.jpg"));
	}

	@Test
	public void refreshListsAFileBackedUpAfterTheFirstListingWhichTheCacheDoesNot() throws Exception {
		dashboard();
		final String _photos = backupPage().getString(R.string.backup_data_photos);
		open(_photos);
		write(new File(dcim, "c.jpg"), "gamma");
		backUp(StateManager.getInstance().getDeviceHostName());
		open("..");
		open(_photos);
		assertEquals(Arrays.asList("..", "Camera", "a.jpg"), rows());
		refresh();
		assertEquals(Arrays.asList("..", "Camera", "a.jpg", "c.jpg"), rows());
	}

	@Test
	public void downloadsAFileOverItselfOrUnderAFreeNameAndAFolderWithTheBytesBackedUp() throws Exception {
		dashboard();
		ShadowStatFs.registerStats(dcim, 1000, 1000, 1000);
		onWifi();
		write(new File(dcim, "a.jpg"), "changed");
		open(backupPage().getString(R.string.backup_data_photos));

		action("a.jpg", R.string.download);
		assertEquals(host.current().getString(R.string.file_download_already_exists, "a.jpg", "a(1).jpg"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		answer(AlertDialog.BUTTON_POSITIVE);
		host.until(() -> "alpha".equals(read(new File(dcim, "a.jpg"))), 20000);

		action("a.jpg", R.string.download);
		answer(AlertDialog.BUTTON_NEGATIVE);
		host.until(() -> "alpha".equals(read(new File(dcim, "a(1).jpg"))), 20000);

		delete(new File(dcim, "Camera"));
		action("Camera", R.string.download);
		answer(AlertDialog.BUTTON_POSITIVE);
		host.until(() -> "beta".equals(read(new File(dcim, "Camera/b.jpg"))), 20000);
		host.until(() -> summaries().contains(host.current().getString(R.string.files_downloaded)), 20000);
	}

	@Test
	public void deletesABackedUpFileOfTheDeviceFromTheServerAndTheListing() throws Exception {
		dashboard();
		open(backupPage().getString(R.string.backup_data_photos));
		assertEquals(Arrays.asList(host.current().getString(R.string.delete), host.current().getString(R.string.download)), actions("a.jpg"));
		action("a.jpg", R.string.delete);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("..", "Camera"), rows());
		assertEquals(new HashSet<String>(Arrays.asList("\\\\photos\\Camera\\b.jpg")), StandIn.backedUpPaths(StateManager.getInstance().getLogin(), StateManager.getInstance().getDeviceHostName()));
	}
}
