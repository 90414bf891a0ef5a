package pl.belvotor.mobile.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import pl.belvotor.host.AppHost;
import pl.belvotor.mobile.R;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.stubs.server.StandIn;

/** The schedule's receivers: the alarm's BackupReceiver and OnBootReceiver. */
@RunWith(RobolectricTestRunner.class)
public class BackupReceiverTest {

	private final AppHost host = new AppHost();
	/**
	 * The application's AlarmManager, whose shadow lists and fires the scheduled alarms.
	 */
	private final AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);

	/** The schedule page of the backup pager, with the kinds given checked on the page before it. */
	private Activity schedulePage(int... kinds) {
		StandIn.dashboard(host);
		final Activity _pager = StandIn.pager(host, R.id.a_dashboard_$b_backup);
		// Each kind is the id of a checkbox on the first page, clicked before the pager moves to
		// page 1.
		for (int _kind : kinds) {
			_pager.findViewById(_kind).performClick();
		}
		((ViewPager) _pager.findViewById(R.id.a_main_pager_$vp)).setCurrentItem(1);
		return _pager;
	}

	private ScheduledAlarm alarmSet() {
		final ShadowAlarmManager _alarms = shadowOf(alarmManager);
		// The wait asks for exactly one alarm, so a second one left scheduled keeps it waiting
		// until it times out.
		host.until(() -> _alarms.getScheduledAlarms().size() == 1, 10000);
		return _alarms.peekNextScheduledAlarm();
	}

	@Test
	public void scheduledAlarmBacksUpTheChosenKinds() throws Exception {
		StandIn.onWifi();
		// A photo in DCIM/Camera gives the photos kind something to back up.
		final File _photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/IMG_1.jpg");
		_photo.getParentFile().mkdirs();
		try (FileOutputStream _out = new FileOutputStream(_photo)) {
			_out.write("photo".getBytes("UTF-8"));
		}
		final Activity _pager = schedulePage(R.id.f_backup_data_$cb_photos);
		final String _login = StateManager.getInstance().getLogin();
		_pager.findViewById(R.id.f_schedule_data_$rb_minutes).performClick();

		// fireAlarm sends the alarm's PendingIntent, which reaches the receiver as a real alarm
		// would.
		shadowOf(alarmManager).fireAlarm(alarmSet());
		final Button _button = (Button) _pager.findViewById(R.id.f_schedule_data_$b);
		// The backup counts as done only once a complete version exists and the button shows
		// "execute now" again.
		host.until(() -> !StandIn.versions(_login).isEmpty() && _button.getText().toString().equals(_pager.getString(R.string.schedule_data_execute_now)), 30000);
		// One entry in versions()'s "project:path" form, so exactly one file was backed up.
		assertEquals(Arrays.asList("photos:\\\\photos\\Camera\\IMG_1.jpg"), StandIn.versions(_login));
	}

	@Test
	public void alarmCarriesTheUserWhoSetItLast() {
		// Each schedulePage call logs in a new user, so the second hourly schedule comes from a
		// different user than the first.
		schedulePage().findViewById(R.id.f_schedule_data_$rb_hour).performClick();
		alarmSet();
		schedulePage().findViewById(R.id.f_schedule_data_$rb_hour).performClick();
		// The pump lets the second user's alarm replace the first before it is read.
		host.pump(10000);
		// The alarm still scheduled must carry the login of the user who set it last.
		assertEquals(StateManager.getInstance().getLogin(), shadowOf(alarmSet().operation).getSavedIntent().getStringExtra("pl.belvotor.mobile.services.EXTRA_LOGIN"));
	}

	@Test
	public void bootArmsTheSavedScheduleAgain() {
		schedulePage().findViewById(R.id.f_schedule_data_$rb_hour).performClick();
		final ScheduledAlarm _alarm = alarmSet();
		// A restart loses the alarms.
		alarmManager.cancel(_alarm.operation);
		assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());

		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		final ScheduledAlarm _again = alarmSet();
		// The new trigger time must be within 1000 ms of the old one, so boot rebuilds the saved
		// schedule rather than starting a new one.
		assertEquals(_alarm.triggerAtTime, _again.triggerAtTime, 1000);
		// 24 × 60 × 60000 = 86,400,000 ms, an interval of one day.
		assertEquals(24 * 60 * 60000L, _again.interval);
	}
}
