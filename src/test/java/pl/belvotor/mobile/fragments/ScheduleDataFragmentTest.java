/*
 * Robolectric tests of the backup pager's choice and schedule pages. Helpers write files under
 * external storage, insert contact and SMS rows through the content resolver, pick an "others"
 * folder in FileDialog, and run "execute now" until its button returns from the stop label. The
 * tests check the versions StandIn records after a first and an incremental backup, the toast
 * shown when nothing is chosen, stopping a running backup, and the repeating alarm that each
 * schedule choice sets, moves or cancels.
 */
package pl.belvotor.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.ListActivity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lamerman.FileDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import pl.belvotor.host.AppHost;
import pl.belvotor.host.DeviceProvider;
import pl.belvotor.mobile.R;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.stubs.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ScheduleDataFragmentTest {

	/**
	 * One host per test instance, used by the helpers to wait on the current activity.
	 */
	private final AppHost host = new AppHost();

	/** Checks "others" and picks the folder of that name below external storage in FileDialog. */
	private void pickOthers(Activity pager, String name) {
		// Checking "others" and then tapping the pick button opens FileDialog as a new activity;
		// the test waits up to 5 s for it to become current.
		pager.findViewById(R.id.f_backup_data_$cb_others).performClick();
		pager.findViewById(R.id.f_backup_data_$b).performClick();
		final ListActivity _dialog = (ListActivity) host.until(() -> host.current() instanceof FileDialog, 5000);
		final ListView _list = _dialog.getListView();
		for (int i = 0; i < _list.getCount(); i++) {
			// Each list item is a map with a "name" entry, and every row whose name matches is
			// clicked.
			if (name.equals(((Map<?, ?>) _list.getItemAtPosition(i)).get("name"))) {
				_list.performItemClick(null, i, i);
			}
		}
		// Select returns to the pager. The test waits until the pager is current again, then pumps
		// so the choice is applied before the next step.
		_dialog.findViewById(R.id.a_file_dialog_$b_select).performClick();
		host.until(() -> host.current() == pager, 5000);
		host.pump(3000);
	}

	/** Clicks "execute now" on the schedule page and lets the backup run to its end. */
	private void backUpNow(Activity pager) {
		((ViewPager) pager.findViewById(R.id.a_main_pager_$vp)).setCurrentItem(1);
		final Button _button = (Button) pager.findViewById(R.id.f_schedule_data_$b);
		_button.performClick();
		// The label turns to stop when the backup starts and back to execute now when it ends.
		// Waiting for both ensures the run has begun before the up-to-60-s wait for its end.
		host.until(() -> _button.getText().toString().equals(pager.getString(R.string.schedule_data_execute_stop)), 10000);
		host.until(() -> _button.getText().toString().equals(pager.getString(R.string.schedule_data_execute_now)), 60000);
	}

	private static File write(File file, String text) throws IOException {
		// Encodes the text as UTF-8 before writing.
		return write(file, text.getBytes("UTF-8"));
	}

	private static File write(File file, byte[] bytes) throws IOException {
		file.getParentFile().mkdirs();
		// try-with-resources closes the stream even when the write fails; an existing file is
		// truncated first.
		try (FileOutputStream _out = new FileOutputStream(file)) {
			_out.write(bytes);
		}
		return file;
	}

	private static void insert(String uri, Object... columnsAndValues) {
		final ContentValues _values = new ContentValues();
		// Arguments alternate column and value, and every value is stored as a string through
		// String.valueOf, so 1 becomes "1". An odd count throws ArrayIndexOutOfBoundsException on
		// the last column.
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			_values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
		}
		RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse(uri), _values);
	}

	@Test
	public void backUpNowUploadsTheChosenKindsThenOnlyWhatChanged() throws Exception {
		StandIn.onWifi();
		DeviceProvider.install();
		// One raw contact, id 1, gets a name row and a phone row, and one received SMS comes from
		// the same number.
		insert("content://com.android.contacts/raw_contacts", "account_name", "ann@example.com", "account_type", "com.google");
		insert("content://com.android.contacts/data", "raw_contact_id", 1, "mimetype", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "data1", "Ann");
		insert("content://com.android.contacts/data", "raw_contact_id", 1, "mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "data1", "600100200", "data2", 2);
		insert("content://sms", "thread_id", 1, "address", "600100200", "date", 1000, "type", 1, "read", 1, "seen", 1, "status", -1, "body", "Hello");
		write(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/IMG_1.jpg"), "photo");
		// The music file is never chosen for backup, so it must not appear among the versions
		// asserted below.
		write(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "song.mp3"), "music");
		final File _todo = write(new File(Environment.getExternalStorageDirectory(), "Notes/todo.txt"), "milk");
		// A file one level deeper under Notes checks that subfolders of the others folder are
		// included.
		write(new File(Environment.getExternalStorageDirectory(), "Notes/old/done.txt"), "bread");

		StandIn.dashboard(host);
		final String _login = StateManager.getInstance().getLogin();
		final Activity _pager = StandIn.pager(host, R.id.a_dashboard_$b_backup);
		// Each click checks a box that starts unchecked: photos, contacts and SMS/MMS.
		_pager.findViewById(R.id.f_backup_data_$cb_photos).performClick();
		_pager.findViewById(R.id.f_backup_data_$cb_contacts).performClick();
		_pager.findViewById(R.id.f_backup_data_$cb_smsmms).performClick();
		pickOthers(_pager, "Notes");
		backUpNow(_pager);
		final List<String> _first = StandIn.versions(_login);
		assertEquals(Arrays.asList("contacts:\\\\contacts\\com.google\\ann@example.com\\Ann", "messages:\\\\messages\\sms\\600100200",
				"others:\\\\others\\old\\done.txt", "others:\\\\others\\todo.txt", "photos:\\\\photos\\Camera\\IMG_1.jpg"), sorted(_first));
		// the files page lists what the backup stored
		((ViewPager) _pager.findViewById(R.id.a_main_pager_$vp)).setCurrentItem(2);
		// Page 2 is the files page; its listing loads asynchronously, so the test polls for the
		// photos folder.
		host.until(() -> new FilesListScreen(host).rows().contains(_pager.getString(R.string.backup_data_photos)), 20000);

		// The content changes and the modification time moves a minute ahead, so the second run
		// sees a newer file.
		write(_todo, "milk, eggs").setLastModified(_todo.lastModified() + 60000);
		backUpNow(_pager);
		final List<String> _second = new ArrayList<String>(StandIn.versions(_login));
		for (String _v : _first) {
			_second.remove(_v);
		}
		assertEquals(Arrays.asList("others:\\\\others\\todo.txt"), _second);
	}

	@Test
	public void backUpNowWithNothingChosenSaysSo() {
		StandIn.dashboard(host);
		final Activity _pager = StandIn.pager(host, R.id.a_dashboard_$b_backup);
		((ViewPager) _pager.findViewById(R.id.a_main_pager_$vp)).setCurrentItem(1);
		_pager.findViewById(R.id.f_schedule_data_$b).performClick();
		// The toast is checked with no pump, so it must be shown during the click itself.
		assertEquals(_pager.getString(R.string.schedule_data_no_data), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void stopAbortsTheRunningBackup() throws Exception {
		StandIn.onWifi();
		// Three 6 MiB files, each seed giving different but repeatable bytes, large enough that
		// the run is still going after the first one is stored.
		final byte[] _bytes = new byte[6 * 1024 * 1024];
		for (int i = 1; i <= 3; i++) {
			new Random(i).nextBytes(_bytes);
			write(new File(Environment.getExternalStorageDirectory(), "Big/" + i + ".bin"), _bytes);
		}
		StandIn.dashboard(host);
		final String _login = StateManager.getInstance().getLogin();
		final Activity _pager = StandIn.pager(host, R.id.a_dashboard_$b_backup);
		pickOthers(_pager, "Big");
		((ViewPager) _pager.findViewById(R.id.a_main_pager_$vp)).setCurrentItem(1);
		final Button _button = (Button) _pager.findViewById(R.id.f_schedule_data_$b);
		_button.performClick();
		host.until(() -> _button.getText().toString().equals(_pager.getString(R.string.schedule_data_execute_stop)), 10000);
		// Stop is tapped only after one version is stored, so the abort happens mid-run.
		host.until(() -> StandIn.versions(_login).size() == 1, 30000);
		_button.performClick();
		host.until(() -> _button.getText().toString().equals(_pager.getString(R.string.schedule_data_execute_now)), 10000);
		// Fewer than three versions means the stop cut the run short.
		assertTrue(StandIn.versions(_login).size() < 3);
		assertTrue(notificationTexts().contains(_pager.getString(R.string.canceled)));
	}

	@Test
	public void scheduleSetsTheAlarmWithItsNextTimeShownOnEachPickOrCancelsIt() {
		StandIn.dashboard(host);
		final Activity _pager = StandIn.pager(host, R.id.a_dashboard_$b_backup);
		((ViewPager) _pager.findViewById(R.id.a_main_pager_$vp)).setCurrentItem(1);
		final ShadowAlarmManager _alarms = shadowOf((AlarmManager) _pager.getSystemService(Context.ALARM_SERVICE));

		// The minutes option sets a wake-up alarm repeating every 60 minutes; the toast names its
		// next time.
		_pager.findViewById(R.id.f_schedule_data_$rb_minutes).performClick();
		ScheduledAlarm _alarm = nextAlarm(_alarms, 60 * 60000L);
		assertEquals(AlarmManager.RTC_WAKEUP, _alarm.type);
		// Within minutes: under Robolectric the app's clock may lag the test's in a long run.
		assertEquals(System.currentTimeMillis() + 60 * 60000L, _alarm.triggerAtTime, 5 * 60000);
		assertEquals(_pager.getString(R.string.schedule_data_next_upload) + ": " + CommonHelper.getStringFromDate(_alarm.triggerAtTime), ShadowToast.getTextOfLatestToast());
		// The execute button stays disabled while a schedule is set and is enabled again once
		// "now" is picked.
		assertFalse(_pager.findViewById(R.id.f_schedule_data_$b).isEnabled());
		// the user's first pick reschedules
		((Spinner) _pager.findViewById(R.id.f_schedule_data_$sp_minutes)).setSelection(3);
		// Position 3 of the minutes spinner gives a 20-minute interval.
		assertEquals(System.currentTimeMillis() + 20 * 60000L, nextAlarm(_alarms, 20 * 60000L).triggerAtTime, 5 * 60000);

		_pager.findViewById(R.id.f_schedule_data_$rb_hour).performClick();
		// The hour option repeats daily at 15:00, and the first trigger falls within the next
		// interval from now.
		_alarm = nextAlarm(_alarms, 24 * 60 * 60000L);
		assertEquals(Arrays.asList(15, 0), hourAndMinute(_alarm.triggerAtTime));
		assertTrue(_alarm.triggerAtTime > System.currentTimeMillis() && _alarm.triggerAtTime <= System.currentTimeMillis() + _alarm.interval);

		_pager.findViewById(R.id.f_schedule_data_$rb_day).performClick();
		// The day option repeats weekly and starts on Monday. Position 4 of the day spinner moves
		// it to Friday, still at 15:00.
		_alarm = nextAlarm(_alarms, 7 * 24 * 60 * 60000L);
		assertEquals(Calendar.MONDAY, dayOfWeek(_alarm.triggerAtTime));
		((Spinner) _pager.findViewById(R.id.f_schedule_data_$sp_day)).setSelection(4);
		// Rescheduling is asynchronous, so the test polls the next alarm's weekday.
		host.until(() -> dayOfWeek(_alarms.peekNextScheduledAlarm().triggerAtTime) == Calendar.FRIDAY, 10000);
		_alarm = nextAlarm(_alarms, 7 * 24 * 60 * 60000L);
		assertEquals(Arrays.asList(15, 0), hourAndMinute(_alarm.triggerAtTime));
		assertTrue(_alarm.triggerAtTime > System.currentTimeMillis() && _alarm.triggerAtTime <= System.currentTimeMillis() + _alarm.interval);
		assertEquals(_pager.getString(R.string.schedule_data_next_upload) + ": " + CommonHelper.getStringFromDate(_alarm.triggerAtTime), ShadowToast.getTextOfLatestToast());

		_pager.findViewById(R.id.f_schedule_data_$rb_now).performClick();
		// Picking "now" cancels every scheduled alarm.
		host.until(() -> _alarms.getScheduledAlarms().isEmpty(), 10000);
		assertTrue(_pager.findViewById(R.id.f_schedule_data_$b).isEnabled());
	}

	/** The one alarm set, once it repeats at interval. */
	private ScheduledAlarm nextAlarm(ShadowAlarmManager alarms, long interval) {
		// Waits for exactly one alarm with the given interval, so a leftover alarm from the
		// previous choice never matches. It then pumps 500 ms more before the alarm is read.
		host.until(() -> alarms.getScheduledAlarms().size() == 1 && alarms.peekNextScheduledAlarm().interval == interval, 10000);
		host.pump(500);
		return alarms.peekNextScheduledAlarm();
	}

	private static int dayOfWeek(long time) {
		final Calendar _calendar = Calendar.getInstance();
		// Calendar.getInstance uses the default time zone, the one the hour and weekday
		// expectations are read in.
		_calendar.setTimeInMillis(time);
		return _calendar.get(Calendar.DAY_OF_WEEK);
	}

	private static List<Integer> hourAndMinute(long time) {
		final Calendar _calendar = Calendar.getInstance();
		_calendar.setTimeInMillis(time);
		return Arrays.asList(_calendar.get(Calendar.HOUR_OF_DAY), _calendar.get(Calendar.MINUTE));
	}

	/** The bottom lines of the notifications shown. */
	private static List<String> notificationTexts() {
		final Context _app = RuntimeEnvironment.getApplication();
		final List<String> _texts = new ArrayList<String>();
		for (Notification _n : shadowOf((NotificationManager) _app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			// Inflates each notification's RemoteViews into a FrameLayout parent; notifications
			// without the bottom text view are skipped.
			final View _view = _n.contentView.apply(_app, new FrameLayout(_app));
			final TextView _bottom = (TextView) _view.findViewById(R.id.v_notification_$tv_bottom);
			if (_bottom != null) {
				_texts.add(_bottom.getText().toString());
			}
		}
		return _texts;
	}

	private static List<String> sorted(List<String> list) {
		// Sorts a copy, so the caller's list keeps its order for the later subtraction of
		// versions.
		final List<String> _sorted = new ArrayList<String>(list);
		Collections.sort(_sorted);
		return _sorted;
	}
}
