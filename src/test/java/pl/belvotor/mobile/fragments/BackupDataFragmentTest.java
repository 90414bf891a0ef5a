/*
 * Checks that choices made on the pager's backup page survive leaving to the dashboard and coming
 * back. returnToBackup presses back, waits for DashboardActivity, pumps, and reopens the backup
 * page so the checkboxes are rebuilt. The second test also walks the FileDialog list to pick a
 * folder for the others entry.
 */
package pl.belvotor.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ListActivity;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lamerman.FileDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

import pl.belvotor.host.AppHost;
import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.DashboardActivity;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.stubs.server.StandIn;

@RunWith(RobolectricTestRunner.class)
public class BackupDataFragmentTest {

	/**
	 * JUnit creates a new instance for each test method, so every test gets its own host.
	 */
	private final AppHost host = new AppHost();

	private Activity returnToBackup() {
		host.current().onBackPressed();
		host.until(() -> host.current() instanceof DashboardActivity, 10000);
		// Gives the dashboard time to finish its own work before the backup page is opened again.
		host.pump(3000);
		// Returns the newly opened pager, because the activity from before the back press is gone.
		return StandIn.pager(host, R.id.a_dashboard_$b_backup);
	}

	private static CheckBox box(Activity activity, int id) {
		return (CheckBox) activity.findViewById(id);
	}

	@Test
	public void checkedKindsAreSavedAndShownOnReturn() {
		StandIn.dashboard(host);
		Activity _pager = StandIn.pager(host, R.id.a_dashboard_$b_backup);
		box(_pager, R.id.f_backup_data_$cb_photos).performClick();
		box(_pager, R.id.f_backup_data_$cb_contacts).performClick();
		box(_pager, R.id.f_backup_data_$cb_music).performClick();
		// Music is clicked twice, so it ends unchecked; sms/mms is never touched and must stay
		// unchecked.
		box(_pager, R.id.f_backup_data_$cb_music).performClick();

		_pager = returnToBackup();
		assertTrue(box(_pager, R.id.f_backup_data_$cb_photos).isChecked());
		assertTrue(box(_pager, R.id.f_backup_data_$cb_contacts).isChecked());
		assertFalse(box(_pager, R.id.f_backup_data_$cb_music).isChecked());
		assertFalse(box(_pager, R.id.f_backup_data_$cb_smsmms).isChecked());
	}

	@Test
	public void othersFolderPickedInFileDialogIsSavedAndShownOnReturn() {
		final File _folder = new File(Environment.getExternalStorageDirectory(), "Notes");
		_folder.mkdirs();
		StandIn.dashboard(host);
		Activity _pager = StandIn.pager(host, R.id.a_dashboard_$b_backup);
		// The folder button starts disabled and must be enabled after the return, once others is
		// checked with a folder.
		assertFalse(_pager.findViewById(R.id.f_backup_data_$b).isEnabled());
		box(_pager, R.id.f_backup_data_$cb_others).performClick();
		_pager.findViewById(R.id.f_backup_data_$b).performClick();

		final ListActivity _dialog = (ListActivity) host.until(() -> host.current() instanceof FileDialog, 5000);
		final ListView _list = _dialog.getListView();
		// Each row is a map from FileDialog's list; the one whose name entry is Notes gets
		// clicked.
		for (int i = 0; i < _list.getCount(); i++) {
			if ("Notes".equals(((Map<?, ?>) _list.getItemAtPosition(i)).get("name"))) {
				_list.performItemClick(null, i, i);
			}
		}
		_dialog.findViewById(R.id.a_file_dialog_$b_select).performClick();
		host.until(() -> host.current() instanceof MainPagerActivity, 5000);
		// The checkbox text becomes the others label, a colon and the full folder path.
		final String _shown = _pager.getString(R.string.backup_data_others) + ": " + _folder.getPath();
		assertEquals(_shown, box(_pager, R.id.f_backup_data_$cb_others).getText().toString());

		_pager = returnToBackup();
		assertTrue(box(_pager, R.id.f_backup_data_$cb_others).isChecked());
		assertEquals(_shown, box(_pager, R.id.f_backup_data_$cb_others).getText().toString());
		assertTrue(_pager.findViewById(R.id.f_backup_data_$b).isEnabled());
	}
}
