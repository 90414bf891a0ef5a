/*
 * Robolectric tests of the host files page on a large-screen configuration. Each test builds a
 * dashboard whose device has backed up two photos under DCIM, then drives the page through a
 * FilesListScreen bound to the same AppHost. The helpers write and read files as UTF-8 text,
 * delete folder trees and read notification message lines, so assertions compare what the user
 * would see and the bytes on disk. The tests cover browsing the device's folders and another host
 * picked in the left menu, refreshing past a cached listing, downloading over or beside an
 * existing file, and deleting a backed-up file.
 */
package pl.belvotor.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowAlertDialog;

import pl.belvotor.host.AppHost;
import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.DashboardActivity;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.stubs.server.StandIn;

/** The host files page of a big device, where the left menu lists the hosts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class FilesListFragmentTest {

	/**
	 * Shared by screen and every helper, so the screen's lookups of host.current() see the
	 * activities the tests start.
	 */
	private final AppHost host = new AppHost();
	private final FilesListScreen screen = new FilesListScreen(host);
	/**
	 * The tests expect the photos listing to mirror the files written here before a backUp.
	 */
	private final File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

	/**
	 * Creates missing parent folders first, so nested paths such as Camera/b.jpg can be written.
	 * An existing file is truncated and replaced, not appended to.
	 */
	private static File write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * Uses host.current() for the upload, so an activity of the app must be shown when this is
	 * called.
	 */
	private void backUp(String hostName) throws Exception {
		StandIn.backUp(host.current(), CommonHelper.createPhotosUploadObject(new VirtualHost(hostName)));
	}

	/** The dashboard of a new user whose device has backed up its photos, a.jpg and Camera/b.jpg. */
	private DashboardActivity dashboard() throws Exception {
		// The order matters: the dashboard comes first so StateManager knows the device's host
		// name, and both files exist before backUp so one backup holds them.
		final DashboardActivity _dashboard = StandIn.dashboard(host);
		write(new File(dcim, "a.jpg"), "alpha");
		write(new File(dcim, "Camera/b.jpg"), "beta");
		backUp(StateManager.getInstance().getDeviceHostName());
		return _dashboard;
	}

	/**
	 * Returns null for a missing file instead of throwing, so host.until conditions can poll a
	 * file a download has not yet created. I/O errors are rethrown unchecked because the lambdas
	 * that call this cannot throw checked exceptions.
	 */
	private static String read(File file) {
		try {
			return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Deletes depth-first, children before their folder, because File.delete fails on a non-empty
	 * directory. listFiles gives null for a plain file or a missing path, which counts as no
	 * children.
	 */
	private static void delete(File file) {
		final File[] _files = file.listFiles();
		for (File _file : _files == null ? new File[0] : _files) {
			delete(_file);
		}
		file.delete();
	}

	/** The message line of each notification shown. */
	private static List<String> summaries() {
		final Context _app = RuntimeEnvironment.getApplication();
		final List<String> _lines = new ArrayList<String>();
		// Inflates each posted notification's RemoteViews against the application and reads its
		// middle text, the line the download test matches against R.string.files_downloaded.
		for (Notification _n : shadowOf((NotificationManager) _app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			final View _view = _n.contentView.apply(_app, null);
			_lines.add(((TextView) _view.findViewById(R.id.v_notification_$tv_middle)).getText().toString());
		}
		return _lines;
	}

	@Test
	public void listsTheBackedUpFilesOfTheHostPickedInTheMenuIntoAFolderAndBack() throws Exception {
		final DashboardActivity _dashboard = dashboard();
		// Another device of the account has backed up its own photos.
		RepositoryHelper.createHost(0, new VirtualHost("laptop", new MobileDeviceDescription().getString()), StandIn.session(_dashboard));
		// Camera/b.jpg is removed and c.jpg added before laptop's backup, so laptop holds a.jpg
		// and c.jpg while the device holds a.jpg and Camera/b.jpg.
		Files.delete(new File(dcim, "Camera/b.jpg").toPath());
		write(new File(dcim, "c.jpg"), "gamma");
		backUp("laptop");
		// The refresh menu item reloads the hosts so laptop appears in the left menu; the pump
		// gives that work up to 20 s.
		StandIn.menu(_dashboard, R.string.refresh);
		host.pump(20000);

		final MainPagerActivity _pager = screen.fromDashboard();
		final String _photos = _pager.getString(R.string.backup_data_photos);
		assertEquals(Arrays.asList(_photos), screen.rows());
		screen.open(_photos);
		assertEquals(Arrays.asList("..", "Camera", "a.jpg"), screen.rows());
		screen.open("Camera");
		assertEquals(Arrays.asList("..", "b.jpg"), screen.rows());
		// Two steps up are needed, from Camera to photos and from photos to the root, where only
		// the photos folder shows.
		screen.open("..");
		screen.open("..");
		assertEquals(Arrays.asList(_photos), screen.rows());

		// The left menu: "my" device, then the other hosts.
		final ListView _menu = (ListView) _pager.findViewById(android.R.id.list);
		// getChildAt(3) matches adapter position 3 only while the menu is scrolled to the top. The
		// listing that follows, a.jpg and c.jpg, shows that this item is laptop.
		_menu.performItemClick(_menu.getChildAt(3), 3, _menu.getAdapter().getItemId(3));
		host.pump(10000);
		screen.open(_photos);
		assertEquals(Arrays.asList("..", "a.jpg", "c.jpg"), screen.rows());
		// Only the device's own backup can be deleted.
		assertEquals(Arrays.asList(_pager.getString(R.string.download)), screen.actions("a.jpg"));
	}

	@Test
	public void refreshListsAFileBackedUpAfterTheFirstListingWhichTheCacheDoesNot() throws Exception {
		dashboard();
		final String _photos = screen.fromDashboard().getString(R.string.backup_data_photos);
		screen.open(_photos);
		// c.jpg is backed up only after the photos folder was first listed.
		write(new File(dcim, "c.jpg"), "gamma");
		backUp(StateManager.getInstance().getDeviceHostName());
		// Leaving and reopening the folder still gives the old rows, so this listing does not
		// fetch again; only refresh() brings in c.jpg.
		screen.open("..");
		screen.open(_photos);
		assertEquals(Arrays.asList("..", "Camera", "a.jpg"), screen.rows());
		screen.refresh();
		assertEquals(Arrays.asList("..", "Camera", "a.jpg", "c.jpg"), screen.rows());
	}

	@Test
	public void downloadsAFileOverItselfOrUnderAFreeNameAndAFolderWithTheBytesBackedUp() throws Exception {
		dashboard();
		FilesListScreen.readyToDownload();
		// The local a.jpg now differs from the backed-up "alpha", so the download meets an
		// existing file and the dialog offers a(1).jpg as the free name.
		write(new File(dcim, "a.jpg"), "changed");
		screen.open(screen.fromDashboard().getString(R.string.backup_data_photos));

		screen.action("a.jpg", R.string.download);
		assertEquals(host.current().getString(R.string.file_download_already_exists, "a.jpg", "a(1).jpg"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The positive answer writes over a.jpg in place; the test polls up to 20 s until its
		// bytes are "alpha" again.
		screen.answer(AlertDialog.BUTTON_POSITIVE);
		host.until(() -> "alpha".equals(read(new File(dcim, "a.jpg"))), 20000);

		screen.action("a.jpg", R.string.download);
		// The negative answer keeps the local file and saves the backed-up bytes beside it under
		// a(1).jpg.
		screen.answer(AlertDialog.BUTTON_NEGATIVE);
		host.until(() -> "alpha".equals(read(new File(dcim, "a(1).jpg"))), 20000);

		// With the local Camera folder gone, the folder download must recreate Camera/b.jpg with
		// "beta" and then post the files_downloaded notification.
		delete(new File(dcim, "Camera"));
		screen.action("Camera", R.string.download);
		screen.answer(AlertDialog.BUTTON_POSITIVE);
		host.until(() -> "beta".equals(read(new File(dcim, "Camera/b.jpg"))), 20000);
		host.until(() -> summaries().contains(host.current().getString(R.string.files_downloaded)), 20000);
	}

	@Test
	public void deletesABackedUpFileOfTheDeviceFromTheServerAndTheListing() throws Exception {
		dashboard();
		screen.open(screen.fromDashboard().getString(R.string.backup_data_photos));
		// For the device's own backup, delete is offered before download.
		assertEquals(Arrays.asList(host.current().getString(R.string.delete), host.current().getString(R.string.download)), screen.actions("a.jpg"));
		screen.action("a.jpg", R.string.delete);
		screen.answer(AlertDialog.BUTTON_POSITIVE);
		// The listing drops a.jpg at once, with no refresh.
		assertEquals(Arrays.asList("..", "Camera"), screen.rows());
		// The server keeps only b.jpg, under the backslash path form it uses for the photos
		// folder.
		assertEquals(new HashSet<String>(Arrays.asList("\\\\photos\\Camera\\b.jpg")), StandIn.backedUpPaths(StateManager.getInstance().getLogin(), StateManager.getInstance().getDeviceHostName()));
	}
}
