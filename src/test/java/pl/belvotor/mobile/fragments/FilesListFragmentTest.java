package pl.belvotor.mobile.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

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
	private final File others = new File(Environment.getExternalStorageDirectory(), "docs");

	private static File write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private void backUp(String hostName) throws Exception {
		StandIn.backUp(host.current(), CommonHelper.createOthersUploadObject(new VirtualHost(hostName), others.getPath()));
	}

	/** The dashboard of a new user whose device has backed up the "others" folder, a.txt and sub/b.txt. */
	private DashboardActivity dashboard() throws Exception {
		final DashboardActivity _dashboard = StandIn.dashboard(host);
		write(new File(others, "a.txt"), "alpha");
		write(new File(others, "sub/b.txt"), "beta");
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

	/** Picks an action of the row's quick action, as a tap on its "more" icon and then on the action does. */
	private void action(String name, int title) {
		final View _row = row(name);
		(_row.findViewById(R.id.i_file_$iv_more) != null ? _row.findViewById(R.id.i_file_$iv_more) : _row.findViewById(R.id.i_folder_$iv_more)).performClick();
		final PopupWindow _popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		final ArrayList<View> _items = new ArrayList<View>();
		_popup.getContentView().findViewsWithText(_items, host.current().getString(title), View.FIND_VIEWS_WITH_TEXT);
		((View) _items.get(0).getParent()).performClick();
		host.pump(10000);
	}

	private void refresh() {
		fragment().onOptionsItemSelected(new RoboMenuItem().setTitle(host.current().getString(R.string.refresh)));
		host.pump(10000);
	}

	@Test
	public void listsTheBackedUpFilesOfTheHostPickedInTheMenuIntoAFolderAndBack() throws Exception {
		final DashboardActivity _dashboard = dashboard();
		// Another device of the account has backed up its own "others".
		RepositoryHelper.createHost(0, new VirtualHost("laptop", new MobileDeviceDescription().getString()), SessionManager.getInstance().getSession(_dashboard, StateManager.getInstance().getLogin()));
		Files.delete(new File(others, "sub/b.txt").toPath());
		write(new File(others, "c.txt"), "gamma");
		backUp("laptop");
		_dashboard.onOptionsItemSelected(new RoboMenuItem().setTitle(_dashboard.getString(R.string.refresh)));
		host.pump(20000);

		final MainPagerActivity _pager = backupPage();
		final String _others = _pager.getString(R.string.backup_data_others);
		assertEquals(Arrays.asList(_others), rows());
		open(_others);
		assertEquals(Arrays.asList("..", "sub", "a.txt"), rows());
		open("sub");
		assertEquals(Arrays.asList("..", "b.txt"), rows());
		open("..");
		open("..");
		assertEquals(Arrays.asList(_others), rows());

		// The left menu: "my" device, then the other hosts.
		final ListView _menu = (ListView) _pager.findViewById(android.R.id.list);
		_menu.performItemClick(_menu.getChildAt(3), 3, _menu.getAdapter().getItemId(3));
		host.pump(10000);
		open(_others);
		assertEquals(Arrays.asList("..", "a.txt", "c.txt"), rows());
	}
}
