/*
 * Runs the same round trip for SMS. Three messages are written to the SMS content provider, backed
 * up, deleted and then restored by ScriptRestoreSmsMmsActivity from the host files page. messages
 * lists them as address, type and body ordered by date, so the expected list follows the dates
 * 1000, 2000 and 3000 given to addSms.
 */
package pl.belvotor.mobile.acitvities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.obsadex.client.net.repository.VirtualHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.belvotor.host.AppHost;
import pl.belvotor.mobile.R;
import pl.belvotor.mobile.fragments.FilesListScreen;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.stubs.server.StandIn;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class ScriptRestoreSmsMmsActivityTest {

	/**
	 * Provider URI used for every insert, query and delete in this test.
	 */
	private static final Uri SMS = Uri.parse("content://sms");

	/**
	 * Every message is stored as read and seen with status -1. After the restore, only address,
	 * type and body are compared, in date order.
	 */
	private static void addSms(ContentResolver resolver, String address, long date, int type, String body) {
		final ContentValues _v = new ContentValues();
		_v.put("address", address);
		_v.put("date", date);
		_v.put("type", type);
		_v.put("read", 1);
		_v.put("seen", 1);
		_v.put("status", -1);
		_v.put("body", body);
		resolver.insert(SMS, _v);
	}

	/** "address type: body" of each SMS the provider holds, oldest first. */
	private static List<String> messages(ContentResolver resolver) {
		final List<String> _messages = new ArrayList<String>();
		// Sorting by date ascending gives a fixed order, independent of how the restore inserts
		// rows.
		try (Cursor _c = resolver.query(SMS, new String[] { "address", "type", "body" }, null, null, "date ASC")) {
			while (_c.moveToNext()) {
				// Type is read as an int, so a message stored with type 2 shows as the address, "
				// 2: " and the body.
				_messages.add(_c.getString(0) + " " + _c.getInt(1) + ": " + _c.getString(2));
			}
		}
		return _messages;
	}

	@Test
	public void restoresTheBackedUpMessagesIntoTheSmsProvider() throws Exception {
		final AppHost _host = new AppHost();
		final FilesListScreen _screen = new FilesListScreen(_host);
		final DashboardActivity _dashboard = StandIn.dashboard(_host);
		final ContentResolver _resolver = _dashboard.getContentResolver();
		addSms(_resolver, "+48 600 100 200", 1000, 1, "Hello");
		addSms(_resolver, "+48 600 100 200", 2000, 2, "Hi there");
		addSms(_resolver, "555", 3000, 1, "Code 1234");
		StandIn.backUp(_dashboard, CommonHelper.createMessagesUploadObject(_dashboard, new VirtualHost(StateManager.getInstance().getDeviceHostName())));
		// The device loses its messages.
		_resolver.delete(SMS, null, null);

		FilesListScreen.readyToDownload();
		_screen.fromDashboard();
		_screen.action(_dashboard.getString(R.string.backup_data_smsmms), R.string.download);
		// Downloading asks for confirmation with the messages-specific text.
		assertEquals(_dashboard.getString(R.string.file_download_messages), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		_screen.answer(AlertDialog.BUTTON_POSITIVE);
		// Waits until all three messages are back before checking their content and order.
		_host.until(() -> messages(_resolver).size() == 3, 20000);
		assertEquals(Arrays.asList("+48 600 100 200 1: Hello", "+48 600 100 200 2: Hi there", "555 1: Code 1234"), messages(_resolver));
		assertEquals(_dashboard.getString(R.string.messages_restore), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The restore activity must close and leave MainPagerActivity showing.
		assertTrue(_host.until(() -> !(_host.current() instanceof ScriptRestoreSmsMmsActivity), 10000) instanceof MainPagerActivity);
	}
}
