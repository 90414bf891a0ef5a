/*
 * Backs up two contacts from the contacts provider, deletes them, downloads the contacts backup
 * from the host files page and waits for ScriptRestoreContactsActivity to write them back.
 * addContact builds each contact as a raw contact plus a name row and a mobile phone row. phones
 * reads them back as sorted "name: number" strings, so the comparison does not depend on row
 * order. The restore must show its dialog and end on MainPagerActivity.
 */
package pl.belvotor.mobile.acitvities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import com.obsadex.client.net.repository.VirtualHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
public class ScriptRestoreContactsActivityTest {

	/**
	 * The raw contact is inserted first because both data rows need its id. Its account name and
	 * type match the account the test registers.
	 */
	private static void addContact(ContentResolver resolver, String name, String number) {
		final ContentValues _v = new ContentValues();
		_v.put(ContactsContract.RawContacts.ACCOUNT_NAME, "alice@example.com");
		_v.put(ContactsContract.RawContacts.ACCOUNT_TYPE, "com.google");
		// parseId takes the new row id from the end of the returned URI.
		final long _id = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, _v));
		// Cleared between inserts so that no raw-contact columns leak into the data rows.
		_v.clear();
		_v.put(ContactsContract.Data.RAW_CONTACT_ID, _id);
		_v.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
		_v.put(CommonDataKinds.StructuredName.DISPLAY_NAME, name);
		resolver.insert(ContactsContract.Data.CONTENT_URI, _v);
		_v.clear();
		_v.put(ContactsContract.Data.RAW_CONTACT_ID, _id);
		_v.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
		_v.put(CommonDataKinds.Phone.NUMBER, number);
		_v.put(CommonDataKinds.Phone.TYPE, CommonDataKinds.Phone.TYPE_MOBILE);
		resolver.insert(ContactsContract.Data.CONTENT_URI, _v);
	}

	/** "name: number" of each phone the contacts provider holds, sorted. */
	private static List<String> phones(ContentResolver resolver) {
		final List<String> _phones = new ArrayList<String>();
		// Each phone row carries only its contact id, so the display name takes one more query per
		// row.
		try (Cursor _c = resolver.query(CommonDataKinds.Phone.CONTENT_URI, new String[] { ContactsContract.Data.CONTACT_ID, CommonDataKinds.Phone.NUMBER }, null, null, null)) {
			while (_c.moveToNext()) {
				try (Cursor _n = resolver.query(ContactsContract.Contacts.CONTENT_URI, new String[] { ContactsContract.Contacts.DISPLAY_NAME }, ContactsContract.Contacts._ID + " = ?", new String[] { _c.getString(0) }, null)) {
					// A contact with no name gives the text null before the colon.
					_phones.add((_n.moveToFirst() ? _n.getString(0) : null) + ": " + _c.getString(1));
				}
			}
		}
		// Sorting puts the strings in name order, for example the "B…" contact before the "C…"
		// one.
		Collections.sort(_phones);
		return _phones;
	}

	@Test
	public void restoresTheBackedUpContactsIntoTheContactsProvider() throws Exception {
		final AppHost _host = new AppHost();
		final FilesListScreen _screen = new FilesListScreen(_host);
		final DashboardActivity _dashboard = StandIn.dashboard(_host);
		final ContentResolver _resolver = _dashboard.getContentResolver();
		// Registers the account that the raw contacts name, before any contact is written.
		shadowOf(AccountManager.get(_dashboard)).addAccount(new Account("alice@example.com", "com.google"));
		addContact(_resolver, "Bob", "555 0100");
		addContact(_resolver, "Carol", "555 0101");
		// The backup is built from the provider while both contacts are still present.
		StandIn.backUp(_dashboard, CommonHelper.createContactsUploadObject(_dashboard, new VirtualHost(StateManager.getInstance().getDeviceHostName())));
		// The device loses its contacts.
		_resolver.delete(ContactsContract.RawContacts.CONTENT_URI, null, null);

		FilesListScreen.readyToDownload();
		_screen.fromDashboard();
		_screen.action(_dashboard.getString(R.string.backup_data_contacts), R.string.download);
		// Downloading asks for confirmation with the contacts-specific message before anything is
		// restored.
		assertEquals(_dashboard.getString(R.string.file_download_contacts), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		_screen.answer(AlertDialog.BUTTON_POSITIVE);
		// Waits until exactly two phones are back before their content is compared.
		_host.until(() -> phones(_resolver).size() == 2, 20000);
		assertEquals(Arrays.asList("Bob: 555 0100", "Carol: 555 0101"), phones(_resolver));
		assertEquals(_dashboard.getString(R.string.contacts_restore), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Waits for the restore activity to close and requires the pager to be the activity left
		// showing.
		assertTrue(_host.until(() -> !(_host.current() instanceof ScriptRestoreContactsActivity), 10000) instanceof MainPagerActivity);
	}
}
