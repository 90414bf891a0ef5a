/*
 * Backs up a photo, downloads it again from the host files page and opens it through the download
 * notification. The notification's saved content intent is handed to the host as a tap.
 * OpenFileActivity must then pass the file to another app with a VIEW intent typed from its
 * extension and return to the same pager. A second start with no path may only show a toast and
 * must send nothing out.
 */
package pl.belvotor.mobile.acitvities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.obsadex.client.net.repository.VirtualHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import pl.belvotor.host.AppHost;
import pl.belvotor.mobile.R;
import pl.belvotor.mobile.fragments.FilesListScreen;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.stubs.server.StandIn;

/** On a big device, whose backup pager opens on the host files page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class OpenFileActivityTest {

	@Test
	public void aDownloadedFileOpensFromItsNotificationInAnotherAppByItsTypeAndNoPathIsToldWithAToast() throws Exception {
		final AppHost _host = new AppHost();
		final FilesListScreen _screen = new FilesListScreen(_host);
		final Activity _dashboard = StandIn.dashboard(_host);
		// Writes a small file into the public DCIM folder, where the photos backup picks it up.
		final File _file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "a.jpg");
		_file.getParentFile().mkdirs();
		Files.write(_file.toPath(), "alpha".getBytes());
		StandIn.backUp(_dashboard, CommonHelper.createPhotosUploadObject(new VirtualHost(StateManager.getInstance().getDeviceHostName())));
		FilesListScreen.readyToDownload();
		_screen.open(_screen.fromDashboard().getString(R.string.backup_data_photos));
		_screen.action("a.jpg", R.string.download);
		_screen.answer(AlertDialog.BUTTON_POSITIVE);
		final NotificationManager _notifications = (NotificationManager) _dashboard.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits for a notification that carries a content intent; that is the notification the
		// simulated tap uses.
		_host.until(() -> shadowOf(_notifications).getAllNotifications().stream().anyMatch(n -> n.contentIntent != null), 20000);
		// Kept so the test can check that opening the file returns to this same pager instance.
		final Activity _pager = _host.current();

		// a tap on the notification
		_host.open(shadowOf(shadowOf(_notifications).getAllNotifications().stream().filter(n -> n.contentIntent != null).findFirst().get().contentIntent).getSavedIntent());
		assertSame(_pager, _host.pump(2000));
		assertEquals(1, _host.outside.size());
		assertEquals(Intent.ACTION_VIEW, _host.outside.get(0).getAction());
		assertEquals(Uri.fromFile(_file), _host.outside.get(0).getData());
		// The MIME type is derived from the .jpg name.
		assertEquals("image/jpeg", _host.outside.get(0).getType());

		// An intent without a file path makes OpenFileActivity show the toast below and return to
		// the pager.
		_host.open(new Intent(RuntimeEnvironment.getApplication(), OpenFileActivity.class));
		assertSame(_pager, _host.pump(2000));
		assertEquals("File path is null", ShadowToast.getTextOfLatestToast());
		// The count is still one, so the pathless start sent no intent outside.
		assertEquals(1, _host.outside.size());
	}
}
