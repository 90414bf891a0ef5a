package pl.belvotor.mobile.fragments;

import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.lamerman.FileDialog;
import com.obsadex.common.conversion.HexConverter;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import pl.belvotor.host.AppHost;
import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.DashboardActivity;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.data.models.UploadFileModel;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.stubs.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class UploadListFragmentTest {

	private final AppHost host = new AppHost();
	private final FilesListScreen screen = new FilesListScreen(host);
	/**
	 * Set by open() and read in the wait conditions on the server's briefcase.
	 */
	private String login;

	@Test
	public void pickedFileGoesIntoTheBriefcaseFolderShown() throws Exception {
		final byte[] _bytes = "hello briefcase".getBytes(StandardCharsets.UTF_8);
		final File _file = file("note.txt");
		Files.write(_file.toPath(), _bytes);
		open(R.id.a_dashboard_$b_briefcase);
		// The new folder's name is typed into the dialog that the menu item opens.
		StandIn.menu(host.current(), R.string.directory_create);
		screen.answer("docs");
		// One row means the new folder is the only entry in the briefcase.
		host.until(() -> screen.rows().size() == 1, 20000);
		screen.open("docs");
		// The Java literal is the path \docs\; once the app has it as its current path, uploads
		// land in that folder.
		host.until(() -> "\\docs\\".equals(StateManager.getInstance().getCurrentBriefcasePath()), 10000);
		((ViewPager) host.current().findViewById(R.id.a_main_pager_$vp)).setCurrentItem(1);

		// The upload page is page 1 of the pager, where pick finds the upload button.
		pick(_file);
		host.until(() -> StandIn.briefcase(login).containsKey("\\docs\\note.txt"), 20000);
		// The server stores the SHA-1 of the plain bytes as a hex string, so the same digest is
		// worked out here from _bytes.
		assertEquals(HexConverter.getHexString(MessageDigest.getInstance("SHA-1").digest(_bytes)), StandIn.briefcase(login).get("\\docs\\note.txt"));

		// the briefcase opened again shows the top, where the next upload lands
		host.current().onBackPressed();
		// Leaving for the dashboard and opening again has to reset the current folder to the top,
		// which the \note.txt path proves.
		host.until(() -> host.current() instanceof DashboardActivity, 10000);
		StandIn.pager(host, R.id.a_dashboard_$b_briefcase);
		((ViewPager) host.current().findViewById(R.id.a_main_pager_$vp)).setCurrentItem(1);
		pick(_file);
		host.until(() -> StandIn.briefcase(login).containsKey("\\note.txt"), 20000);
		// the briefcase page lists it
		((ViewPager) host.current().findViewById(R.id.a_main_pager_$vp)).setCurrentItem(0);
		host.until(() -> screen.rows().contains("note.txt"), 20000);
	}

	@Test
	public void fileOver200MegabytesIsRefused() throws Exception {
		final File _file = file("big.bin");
		try (RandomAccessFile _raf = new RandomAccessFile(_file, "rw")) {
			// 200 × 1024 × 1024 + 1 = 209,715,201 bytes, one byte over 200 MB; setLength sizes the
			// file without writing any content.
			_raf.setLength(200L * 1024 * 1024 + 1);
		}
		open(R.id.a_dashboard_$b_upload);
		pick(_file);
		assertEquals(host.current().getString(R.string.file_is_too_big), ShadowToast.getTextOfLatestToast());
		// A refused file must not be added to the upload list.
		assertEquals(0, screen.fragment().getListView().getAdapter().getCount());
	}

	@Test
	public void uploadListShowsTheUploadUntilCleared() throws Exception {
		final File _file = file("note.txt");
		Files.write(_file.toPath(), "listed".getBytes(StandardCharsets.UTF_8));
		open(R.id.a_dashboard_$b_upload);
		pick(_file);
		host.until(() -> StandIn.briefcase(login).containsKey("\\note.txt"), 20000);
		final ListView _list = screen.fragment().getListView();
		host.until(() -> _list.getAdapter().getCount() == 1, 10000);
		// The list item keeps the local path of the picked file.
		assertEquals(_file.getPath(), ((UploadFileModel) _list.getAdapter().getItem(0)).getFilePath());

		StandIn.menu(host.current(), R.string.clear_list);
		// The pump lets the clear and its toast happen before the asserts.
		host.pump(500);
		assertEquals(host.current().getString(R.string.file_upload_list_cleared), ShadowToast.getTextOfLatestToast());
		assertEquals(0, _list.getAdapter().getCount());
	}

	private static File file(String name) {
		final File _file = new File(Environment.getExternalStorageDirectory(), name);
		// Makes sure the parent directory exists before the file is written there.
		_file.getParentFile().mkdirs();
		return _file;
	}

	/** From a new user's dashboard on Wi-Fi, opens the pager with the dashboard button buttonId. */
	private void open(int buttonId) {
		StandIn.dashboard(host);
		// Read after dashboard(), because that call is what creates and logs in the user.
		login = StateManager.getInstance().getLogin();
		// Wi-Fi is set so that the Wi-Fi only setting left by first run does not hold back the
		// upload.
		StandIn.onWifi();
		StandIn.pager(host, buttonId);
	}

	/** Chooses file in the file dialog that the upload button opens. */
	private void pick(File file) {
		host.current().findViewById(R.id.f_upload_list_$b).performClick();
		host.until(() -> host.current() instanceof FileDialog, 10000);
		final ListView _rows = ((FileDialog) host.current()).getListView();
		// Every row whose name matches is clicked, and then Select returns the choice.
		for (int i = 0; i < _rows.getAdapter().getCount(); i++) {
			if (file.getName().equals(((Map<?, ?>) _rows.getAdapter().getItem(i)).get("name"))) {
				_rows.performItemClick(_rows.getChildAt(i), i, i);
			}
		}
		host.current().findViewById(R.id.a_file_dialog_$b_select).performClick();
		host.until(() -> host.current() instanceof MainPagerActivity, 10000);
		// The pump gives the upload time to start before the caller checks anything.
		host.pump(1000);
	}
}
