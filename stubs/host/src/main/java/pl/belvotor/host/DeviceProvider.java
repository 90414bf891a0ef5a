/*
 * Stand-in for the device's contacts, SMS and MMS providers, which Robolectric lacks: SQLite tables
 * behind the URIs the app reads and writes, kept for the device's life (across the app's starts).
 * Contacts: one contact per raw contact (contact_id = _id), its name and phones read from its data
 * rows. SMS and MMS: one table of messages each. One SQLite database holds them all.
 */
package pl.belvotor.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.HashMap;
import java.util.Map;

public final class DeviceProvider extends ContentProvider {

	/** The device's data: a new device (Robolectric's reset) gets a new one. */
	private static SQLiteDatabase db;
	/** Path -> the table read, the table written and the rows the path stands for. */
	private final Map<String, String[]> paths = new HashMap<String, String[]>();

	/** Registers the providers, once for the device. */
	public static synchronized void install() {
		if (ShadowContentResolver.getProvider(ContactsContract.AUTHORITY_URI) != null) {
			return;
		}
		if (db != null) {
			db.close();
		}
		db = SQLiteDatabase.create(null);
		schema("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, account_name TEXT, account_type TEXT)",
				"CREATE TRIGGER raw_contacts_aggregate AFTER INSERT ON raw_contacts BEGIN UPDATE raw_contacts SET contact_id = new._id WHERE _id = new._id; END",
				"CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT,"
						+ " data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT)",
				"CREATE TRIGGER raw_contacts_delete AFTER DELETE ON raw_contacts BEGIN DELETE FROM data WHERE raw_contact_id = old._id; END",
				"CREATE VIEW view_data AS SELECT data.*, contact_id, account_name, account_type FROM data JOIN raw_contacts r ON r._id = raw_contact_id",
				"CREATE VIEW view_contacts AS SELECT contact_id AS _id,"
						+ " (SELECT data1 FROM data WHERE raw_contact_id = r._id AND mimetype = '" + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "') AS display_name,"
						+ " EXISTS (SELECT 1 FROM data WHERE raw_contact_id = r._id AND mimetype = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number"
						+ " FROM raw_contacts r");
		final DeviceProvider _contacts = new DeviceProvider();
		_contacts.paths.put("contacts", new String[] { "view_contacts", null, null });
		_contacts.paths.put("raw_contacts", new String[] { "raw_contacts", "raw_contacts", null });
		_contacts.paths.put("data", new String[] { "view_data", "data", null });
		_contacts.paths.put("data/phones", new String[] { "view_data", null, "mimetype = '" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'" });
		_contacts.paths.put("data/emails", new String[] { "view_data", null, "mimetype = '" + ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "'" });
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, _contacts);
		for (String _authority : new String[] { "sms", "mms" }) {
			schema("CREATE TABLE " + _authority + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, address TEXT, person TEXT,"
					+ " date INTEGER, type INTEGER, read INTEGER, seen INTEGER, status INTEGER, body TEXT)");
			final DeviceProvider _messages = new DeviceProvider();
			_messages.paths.put("", new String[] { _authority, _authority, null });
			ShadowContentResolver.registerProviderInternal(_authority, _messages);
		}
	}

	private static void schema(String... sql) {
		for (String _sql : sql) {
			db.execSQL(_sql);
		}
	}

	private String[] path(Uri uri) {
		final String _path = uri.getPath();
		// A path with a row id, such as contacts/5, matches no entry, so query gives null and
		// insert and delete do nothing, while the real providers serve single rows by id.
		return paths.get(_path == null ? "" : _path.replaceAll("^/+|/+$", ""));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		final String[] _path = path(uri);
		if (_path == null) {
			return null;
		}
		final SQLiteQueryBuilder _qb = new SQLiteQueryBuilder();
		_qb.setTables(_path[0]);
		if (_path[2] != null) {
			_qb.appendWhere(_path[2]);
		}
		return _qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		final String[] _path = path(uri);
		if (_path == null || _path[1] == null) {
			return null;
		}
		// Inserts and deletes here notify no ContentObserver, unlike the real providers, which
		// call notifyChange for their URIs.
		final long _id = db.insert(_path[1], null, values);
		return _id == -1 ? null : ContentUris.withAppendedId(uri, _id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		final String[] _path = path(uri);
		return _path == null || _path[1] == null ? 0 : db.delete(_path[1], selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Nothing is updated and 0 comes back whatever the selection, while the real providers
		// update the matching rows.
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Gives no MIME type for any URI, unlike the real providers.
		return null;
	}
}
