/*
 * Reads SMS or MMS rows from the device content providers into SmsMmsMessage arrays, optionally
 * groups them per contact, serializes them to JSON strings or files, and restores such JSON back
 * into the providers. Each reading path funnels through readFromDevice, which queries one
 * provider, turns every row into a message and can look up contact names with a per-call cache.
 * Grouping, JSON and backup methods layer on top of that single read. Restoring runs the other
 * way: a file or a directory tree is parsed into arrays, and saveToDevice inserts them while
 * skipping bodies already on the device and reporting progress to a listener.
 */
package pl.belvotor.mobile.utils.smsmms;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.obsadex.common.conversion.CollectionConverter;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.serialization.JsonSerializer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.mobile.utils.LogHelper;
import pl.belvotor.mobile.utils.ValueHelper;

/**
 * Static helpers that read SMS and MMS rows from the device providers, group them, turn them into
 * JSON backups, and write them back to the device. Failures are reported through
 * LogHelper.logEAndThrow as ObsadexException.
 */
public final class SmsMmsHelper {
	/**
	 * Tag passed to LogHelper and ValueHelper so that log lines and errors name this class.
	 */
	private static final String CLASS_NAME = "SmsMmsHelper";
	
	/**
	 * Base provider URIs; the isSms flag picks one of the two for both queries and inserts.
	 */
	private static final String SMS_CONTENT = "content://sms";
	private static final String MMS_CONTENT = "content://mms";
	
	/**
	 * Column names used to read rows in getValue and to fill ContentValues in saveToDevice, so
	 * reading and writing use the same keys.
	 */
	private static final String ID_THREAD = "thread_id";
	private static final String ADDRESS = "address";
	private static final String PERSON = "person";
	private static final String DATE = "date";
	private static final String TYPE = "type";
	private static final String READ = "read";
	private static final String BODY = "body";
	private static final String SEEN = "seen";
	private static final String STATUS = "status";
	
	private static final String ID = "_id";
	
	/**
	 * Numeric values of the provider's type column, mapped to and from SmsMmsMessage.Type by the
	 * two getType overloads.
	 */
	private static final int MESSAGE_TYPE_INBOX = 1;
	private static final int MESSAGE_TYPE_SENT = 2;
	private static final int MESSAGE_TYPE_DRAFT = 3;
	
	/**
	 * MESSAGE_READ_NOT builds the unread-only selection "read = 0"; MESSAGE_READ is compared with
	 * the read column of each row.
	 */
	private static final int MESSAGE_READ_NOT = 0;
	private static final int MESSAGE_READ = 1;
	
	private static final int MESSAGE_SEEN_NOT = 0;
	private static final int MESSAGE_SEEN = 1;
	
	/**
	 * Maps a provider type number to the enum: 3 gives DRAFT, 2 gives SENT, and anything else,
	 * including 1 and the -1 fallback for a missing column, gives INBOX.
	 */
	public static SmsMmsMessage.Type getType(int i) {
		SmsMmsMessage.Type result = null;
		
		switch (i) {
		case MESSAGE_TYPE_DRAFT:
			result = SmsMmsMessage.Type.DRAFT;
			break;
		case MESSAGE_TYPE_SENT:
			result = SmsMmsMessage.Type.SENT;
			break;
		default:
			result = SmsMmsMessage.Type.INBOX;
		}
		
		return result;
	}
	
	/**
	 * Inverse of the overload above, so DRAFT becomes 3, SENT 2 and INBOX 1 when a message is
	 * written back.
	 */
	public static int getType(SmsMmsMessage.Type t) {
		int result = MESSAGE_TYPE_INBOX;
		
		switch (t) {
		case DRAFT:
			result = MESSAGE_TYPE_DRAFT;
			break;
		case SENT:
			result = MESSAGE_TYPE_SENT;
			break;
		default:
			result = MESSAGE_TYPE_INBOX;
			break;
		}
		
		return result;
	}
	
	/**
	 * Returns the _id in the first row of the query; -1 marks "no row yet", so an empty or null
	 * cursor ends in the error below instead of returning -1.
	 */
	private static long findThreadId(Context context, Uri uri) throws ObsadexException {
		long result = -1;
		Cursor cursor = context.getContentResolver().query(uri, new String[] {ID}, null, null, null);
		
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					result = cursor.getLong(0);
				}
			}
		} catch (Exception e) {
			LogHelper.logEAndThrow(CLASS_NAME, "findThreadId", e);
		} finally {
			// The cursor is closed in finally so it is released even when reading the row fails.
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		
		if (result == -1) {
			LogHelper.logEAndThrow(CLASS_NAME, "findThreadId", "Can not find thread id for uri = " + uri);
		}
		
		return result;
	}
	
	private static long findThreadId(Context context, String[] addresses) throws ObsadexException {
		final Uri uri = Uri.parse("content://mms-sms" + "/threadID");
		
		Uri.Builder b = uri.buildUpon();
		
		for (String address: addresses) {
			b.appendQueryParameter("recipient", address);
		}
		
		return findThreadId(context, b.build());
	}
	
	/**
	 * Uri.encode keeps characters such as '+' or '#' in the address inside one path segment of the
	 * lookup URI. A missing contact raises ObsadexException rather than returning null, and callers
	 * turn that into "".
	 */
	public static String getContactNameByAddress(Context context, String address) throws ObsadexException {
		ValueHelper.checkParams(CLASS_NAME, "getContactNameByAddress", new ValueHelper.Value<Context>("context", context), new ValueHelper.Value<String>("address", address));
		ValueHelper.checkValues(CLASS_NAME, "getContactNameByAddress", new ValueHelper.Value<Uri>("CONTENT_FILTER_URI", ContactsContract.PhoneLookup.CONTENT_FILTER_URI));
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address));
		ValueHelper.checkValues(CLASS_NAME, "getContactNameByAddress", new ValueHelper.Value<Uri>("contact uri", uri));
		
		String result = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] {ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
		
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					result = cursor.getString(0);
				}
			}
		} catch (Exception e) {
			LogHelper.logEAndThrow(CLASS_NAME, "getContactNameByAddress", e);
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		
		if (result == null) {
			LogHelper.logEAndThrow(CLASS_NAME, "getContactNameByAddress", "can not find contact for address = " + address);
		}
		
		return result;
	}
	
	/**
	 * Returns the column's text, or the default when the cursor or name is null, the column does
	 * not exist (index -1) or the cell is null; a null default becomes "". For example, a provider
	 * without a seen column yields "-1" for SEEN.
	 */
	private static String getValue(Cursor cursor, String name, String def_value) {
		String result = (def_value == null) ? "" : def_value;
		
		if ((cursor != null) && (name != null)) {
			int index = cursor.getColumnIndex(name);
			
			if (index != -1) {
				String temp = cursor.getString(index);
				
				if (temp != null) {
					result = temp;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Queries one provider ordered by date ascending; when readOnly is true the selection is "read
	 * = 0", so only unread rows are returned. An empty result is reported as an error, so callers
	 * never receive an empty array.
	 */
	private static SmsMmsMessage[] readFromDevice(Context context, boolean isSms, boolean readOnly, boolean contactName) throws ObsadexException {
		ValueHelper.checkParams(CLASS_NAME, "readFromDevice", new ValueHelper.Value<Context>("context", context));
		Cursor cursor = context.getContentResolver().query(Uri.parse(isSms ? SMS_CONTENT : MMS_CONTENT), null, readOnly ? READ + " = " + MESSAGE_READ_NOT : null, null, DATE + " ASC");
		
		ArrayList<SmsMmsMessage> data = new ArrayList<SmsMmsMessage>();
		try {
			if (cursor != null) {
				// getCount is checked first only so that a non-empty read logs its size before
				// iterating.
				if (cursor.getCount() > 0) {
					LogHelper.logD(CLASS_NAME, "readFromDevice", "elements = " + cursor.getCount());
					
					// Contact names cached per address for this call only; a failed lookup is
					// stored as "", so each address is looked up at most once.
					HashMap<String, String> names = new HashMap<String, String>();
					while (cursor.moveToNext()) {
						// Numeric columns go through Long.valueOf and Integer.valueOf on the text
						// value; a non-numeric cell throws here and is caught by the outer catch.
						long id_v = Long.valueOf(getValue(cursor, ID, "-1"));
						long id_thread_v = Long.valueOf(getValue(cursor, ID_THREAD, "-1"));
						String address_v = getValue(cursor, ADDRESS, "");
						String person_v = getValue(cursor, PERSON, "");
						long date_v = Long.valueOf(getValue(cursor, DATE, "-1"));
						SmsMmsMessage.Type type = getType(Integer.valueOf(getValue(cursor, TYPE, "-1")));
						int status = Integer.valueOf(getValue(cursor, STATUS, "-1"));
						String body = getValue(cursor, BODY, "");
						String name = "";
						boolean read = false;
						boolean seen = false;
						
						// 1 means read; a missing column falls back to -1
						if (Integer.valueOf(getValue(cursor, READ, "-1")).intValue() == MESSAGE_READ) {
							read = true;
						}
						
						// 1 means seen; a missing column falls back to -1
						if (Integer.valueOf(getValue(cursor, SEEN, "-1")).intValue() == MESSAGE_SEEN) {
							seen = true;
						}
						
						// When contactName is false the name stays "", which makes
						// readFromDeviceAndSplit group by address.
						if (contactName) {
							name = names.get(address_v);
							
							if (name == null) {
								try {
									name = getContactNameByAddress(context, address_v);
								} catch (ObsadexException e) {
									name = "";
								}
								
								names.put(address_v, name);
							}
						}
						
						data.add(new SmsMmsMessage(isSms, id_v, id_thread_v, address_v, name, person_v, date_v, type, read, seen, status, body));
					}
				}
			}
		} catch (Exception e) {
			LogHelper.logEAndThrow(CLASS_NAME, "readFromDevice", e);
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
		
		if (data.size() == 0) {
			LogHelper.logEAndThrow(CLASS_NAME, "readFromDevice", "can not read messages from device");
		}
		
		// Messages keep the ascending date order of the query.
		return CollectionConverter.toArray(data);
	}
	
	public static SmsMmsMessage[] readSmsFromDevice(Context context, boolean onlyNotRead, boolean contactName) throws ObsadexException {
		return readFromDevice(context, true, onlyNotRead, contactName);
	}
	
	public static SmsMmsMessage[] readSmsFromDevice(Context context, boolean contactName) throws ObsadexException {
		return readSmsFromDevice(context, false, contactName);
	}
	
	public static SmsMmsMessage[] readMmsFromDevice(Context context, boolean onlyNotRead, boolean contactName) throws ObsadexException {
		return readFromDevice(context, false, onlyNotRead, contactName);
	}
	
	public static SmsMmsMessage[] readMmsFromDevice(Context context, boolean contactName) throws ObsadexException {
		return readMmsFromDevice(context, false, contactName);
	}
	
	/**
	 * Groups messages by contact name, or by the address with all whitespace removed when the name
	 * is empty, so "+48 600 100" and "+48600100" share a group. Each group keeps date order and
	 * holds at least one message, but the order of groups follows HashMap iteration and is not
	 * stable.
	 */
	private static ArrayList<SmsMmsMessage[]> readFromDeviceAndSplit(Context context, boolean isSms, boolean readOnly, boolean contactName) throws ObsadexException {
		SmsMmsMessage[] elements = readFromDevice(context, isSms, readOnly, contactName);
		HashMap<String, ArrayList<SmsMmsMessage>> data = new HashMap<String, ArrayList<SmsMmsMessage>>();
		
		for (SmsMmsMessage element: elements) {
			String key = (element.contactName.length() == 0) ? element.address.replaceAll("\\s+", "") : element.contactName;
			ArrayList<SmsMmsMessage> temp = data.get(key);
			
			if (temp == null) {
				temp = new ArrayList<SmsMmsMessage>();
				data.put(key, temp);
			}
			
			temp.add(element);
		}
		
		ArrayList<SmsMmsMessage[]> result = new ArrayList<SmsMmsMessage[]>();
		for (Map.Entry<String, ArrayList<SmsMmsMessage>> e: data.entrySet()) {
			result.add(CollectionConverter.toArray(e.getValue()));
		}
		
		return result;
	}
	
	public static ArrayList<SmsMmsMessage[]> readSmsFromDeviceAndSplit(Context context, boolean onlyNotRead, boolean contactName) throws ObsadexException {
		return readFromDeviceAndSplit(context, true, onlyNotRead, contactName);
	}
	
	public static ArrayList<SmsMmsMessage[]> readSmsFromDeviceAndSplit(Context context, boolean contactName) throws ObsadexException {
		return readSmsFromDeviceAndSplit(context, false, contactName);
	}
	
	public static ArrayList<SmsMmsMessage[]> readMmsFromDeviceAndSplit(Context context, boolean onlyNotRead, boolean contactName) throws ObsadexException {
		return readFromDeviceAndSplit(context, false, onlyNotRead, contactName);
	}
	
	public static ArrayList<SmsMmsMessage[]> readMmsFromDeviceAndSplit(Context context, boolean contactName) throws ObsadexException {
		return readMmsFromDeviceAndSplit(context, false, contactName);
	}
	
	/**
	 * Serializes the whole read as one JSON array, so an empty device or failed read surfaces as
	 * an exception rather than "[]".
	 */
	private static String readFromDeviceAsJson(Context context, boolean isSms, boolean onlyNotRead, boolean contactName) throws ObsadexException {
		ValueHelper.checkParams(CLASS_NAME, "readFromDeviceAsJson", new ValueHelper.Value<Context>("context", context));
		return JsonSerializer.serialize(readFromDevice(context, isSms, onlyNotRead, contactName));
	}
	
	public static String readSmsFromDeviceAsJson(Context context, boolean onlyNotRead, boolean contactName) throws ObsadexException {
		return readFromDeviceAsJson(context, true, onlyNotRead, contactName);
	}
	
	public static String readSmsFromDeviceAsJson(Context context, boolean contactName) throws ObsadexException {
		return readSmsFromDeviceAsJson(context, false, contactName);
	}
	
	public static String readMmsFromDeviceAsJson(Context context, boolean onlyNotRead, boolean contactName) throws ObsadexException {
		return readFromDeviceAsJson(context, false, onlyNotRead, contactName);
	}
	
	public static String readMmsFromDeviceAsJson(Context context, boolean contactName) throws ObsadexException {
		return readMmsFromDeviceAsJson(context, false, contactName);
	}
	
	/**
	 * Produces one JSON array string per group from readFromDeviceAndSplit, in the same group
	 * order.
	 */
	private static String[] readFromDeviceAsJsonAndSplit(Context context, boolean isSms, boolean onlyNotRead, boolean contactName) throws ObsadexException {
		ValueHelper.checkParams(CLASS_NAME, "readFromDeviceAsJsonAndSplit", new ValueHelper.Value<Context>("context", context));
		ArrayList<SmsMmsMessage[]> elements = readFromDeviceAndSplit(context, isSms, onlyNotRead, contactName);
		ArrayList<String> result = new ArrayList<String>();
		
		for (SmsMmsMessage[] e: elements) {
			result.add(JsonSerializer.serialize(e));
		}
		
		return CollectionConverter.toArray(result);
	}
	
	public static String[] readSmsFromDeviceAsJsonAndSplit(Context context, boolean onlyNotRead, boolean contactName) throws ObsadexException {
		return readFromDeviceAsJsonAndSplit(context, true, onlyNotRead, contactName);
	}
	
	public static String[] readSmsFromDeviceAsJsonAndSplit(Context context, boolean contactName) throws ObsadexException {
		return readSmsFromDeviceAsJsonAndSplit(context, false, contactName);
	}
	
	public static String[] readMmsFromDeviceAsJsonAndSplit(Context context, boolean onlyNotRead, boolean contactName) throws ObsadexException {
		return readFromDeviceAsJsonAndSplit(context, false, onlyNotRead, contactName);
	}
	
	public static String[] readMmsFromDeviceAsJsonAndSplit(Context context, boolean contactName) throws ObsadexException {
		return readMmsFromDeviceAsJsonAndSplit(context, false, contactName);
	}
	
	/**
	 * Reads and serializes before writing, so a failed read leaves the file untouched.
	 */
	private static void backupToFileAsJson(Context context, String fileName, boolean isSms, boolean onlyNotRead, boolean contactName) throws ObsadexException {
		ValueHelper.checkParams(CLASS_NAME, "backupToFileAsJson", new ValueHelper.Value<Context>("context", context), new ValueHelper.Value<String>("path", fileName));
		CommonHelper.writeStringToFile(fileName, readFromDeviceAsJson(context, isSms, onlyNotRead, contactName));
	}
	
	public static void backupSmsToFileAsJson(Context context, String fileName, boolean onlyNotRead, boolean contactName) throws ObsadexException {
		backupToFileAsJson(context, fileName, true, onlyNotRead, contactName);
	}
	
	public static void backupSmsToFileAsJson(Context context, String fileName, boolean contactName) throws ObsadexException {
		backupSmsToFileAsJson(context, fileName, false, contactName);
	}
	
	public static void backupMmsToFileAsJson(Context context, String fileName, boolean onlyNotRead, boolean contactName) throws ObsadexException {
		backupToFileAsJson(context, fileName, false, onlyNotRead, contactName);
	}
	
	public static void backupMmsToFileAsJson(Context context, String fileName, boolean contactName) throws ObsadexException {
		backupMmsToFileAsJson(context, fileName, false, contactName);
	}
	
	/**
	 * Writes one file per group into path, named after the whitespace-free address of the group's
	 * first message; e[0] always exists because groups are never empty. A group keyed by contact
	 * name may hold several addresses but is named after the first one.
	 */
	private static void backupToPathAsJson(Context context, String path, boolean isSms, boolean onlyNotRead, boolean contactName) throws ObsadexException {
		ValueHelper.checkParams(CLASS_NAME, "backupToPathAsJson", new ValueHelper.Value<Context>("context", context), new ValueHelper.Value<String>("path", path));
		
		ArrayList<SmsMmsMessage[]> elements = readFromDeviceAndSplit(context, isSms, onlyNotRead, contactName);
		
		for (SmsMmsMessage[] e: elements) {
			CommonHelper.writeStringToFile(path + File.separator + e[0].address.replaceAll("\\s+", ""), JsonSerializer.serialize(e));
		}
	}
	
	public static void backupSmsToPathAsJson(Context context, String path, boolean onlyNotRead, boolean contactName) throws ObsadexException {
		backupToPathAsJson(context, path, true, onlyNotRead, contactName);
	}
	
	public static void backupSmsToPathAsJson(Context context, String path, boolean contactName) throws ObsadexException {
		backupSmsToPathAsJson(context, path, false, contactName);
	}
	
	public static void backupMmsToPathAsJson(Context context, String path, boolean onlyNotRead, boolean contactName) throws ObsadexException {
		backupToPathAsJson(context, path, false, onlyNotRead, contactName);
	}
	
	public static void backupMmsToPathAsJson(Context context, String path, boolean contactName) throws ObsadexException {
		backupMmsToPathAsJson(context, path, false, contactName);
	}
	
	/**
	 * Inserts each message unless its body already exists on the device. The listener gets
	 * updatedStarted, then updatedProgress for each non-null message, then updatedEnded. On an
	 * ObsadexException it gets updatedEnded(e) and the exception is rethrown.
	 */
	public static void saveToDevice(Context context, SmsMmsMessage[] elements, ISmsMmsHelperListener listener) throws ObsadexException {
		// updatedStarted is sent before parameter checks, with 0 for a null array, so a listener
		// gets a start even when validation then fails.
		if (listener != null) {
			listener.updatedStarted((elements == null) ? 0 : elements.length);
		}
		
		try {
			ValueHelper.checkParams(CLASS_NAME, "saveToDevice", new ValueHelper.Value<Context>("context", context), new ValueHelper.Value<SmsMmsMessage[]>("messages", elements));
			ContentResolver content_resolver = context.getContentResolver();
			ValueHelper.checkValues(CLASS_NAME, "saveToDevice", new ValueHelper.Value<ContentResolver>("content resolver", content_resolver));
			LogHelper.logD(CLASS_NAME, "saveToDevice", "messages count = " + elements.length);
			SmsMmsMessage[] sms;
			
			// A failed read, including the error for an empty provider, leaves sms null, and then
			// no SMS duplicate check is made.
			try {
				sms = readSmsFromDevice(context, false);
			} catch (ObsadexException e) {
				LogHelper.logW(CLASS_NAME, "saveToDevice", "can not read sms");
				sms = null;
			}
			
			SmsMmsMessage[] mms;
			
			try {
				mms = readMmsFromDevice(context, false);
			} catch (ObsadexException e) {
				LogHelper.logW(CLASS_NAME, "saveToDevice", "can not read mms");
				mms = null;
			}
			
			ContentValues values = new ContentValues();
			Uri uri;
			
			// Same per-address name cache as in readFromDevice, used only to label progress
			// events.
			HashMap<String, String> names = new HashMap<String, String>();
			for (int i = 0; i < elements.length; i += 1) {
				SmsMmsMessage e = elements[i];
				
				// Null messages and messages without a body are skipped without a progress event,
				// so reported positions can jump.
				if ((e != null) && (e.body != null)) {
					// Progress is sent before the duplicate checks; i + 1 is the 1-based position
					// in the input array, and skipped duplicates are reported too.
					if (listener != null) {
						String name = names.get(e.address);
						
						if (name == null) {
							try {
								name = getContactNameByAddress(context, e.address);
							} catch (ObsadexException error) {
								name = "";
							}
							
							names.put(e.address, name);
						}
						
						listener.updatedProgress(i + 1, e.address, name);
					}
					
					// check similar sms
					if (sms != null) {
						boolean found = false;
						
						for (SmsMmsMessage s: sms) {
							if (e.body.equals(s.body)) {
								found = true;
								break;
							}
						}
						
						if (found) {
							continue;
						}
					}
					
					// check similar mms
					if (mms != null) {
						boolean found = false;
						
						for (SmsMmsMessage m: mms) {
							if (e.body.equals(m.body)) {
								found = true;
								break;
							}
						}
						
						if (found) {
							continue;
						}
					}
					
					// One ContentValues is reused, so clearing it keeps a previous draft's
					// thread_id or another row's address out of this insert.
					values.clear();
					
					// for drafts we need use only thread id
					if (e.type == SmsMmsMessage.Type.DRAFT) {
						// The address is split on single spaces into recipients, so "111 222" asks
						// for the thread shared by both numbers; an unknown thread stops the whole
						// save with an error.
						long id_thread = findThreadId(context, e.address.split(" "));
						values.put(ID_THREAD, id_thread);
						
						LogHelper.logD(CLASS_NAME, "saveToDevice", "THREAD_ID = " + id_thread);
					} else {
						values.put(ADDRESS, e.address);
					}
					
					// Type, read and seen are written back in the provider's numeric form: enum
					// through getType, booleans as 1 or 0.
					values.put(DATE, e.date);
					values.put(TYPE, getType(e.type));
					values.put(READ, e.read ? 1 : 0);
					values.put(BODY, e.body);
					values.put(SEEN, e.seen ? 1 : 0);
					values.put(STATUS, Integer.valueOf(e.status));

					// e.isSms decides the target provider, so a backup's flag, not the caller,
					// chooses SMS or MMS.
					uri = content_resolver.insert(Uri.parse(e.isSms ? SMS_CONTENT : MMS_CONTENT), values);
					
					// A null URI stops the loop with an error; rows inserted before it stay on the
					// device.
					if (uri == null) {
						LogHelper.logEAndThrow(CLASS_NAME, "saveToDevice", "element (" + i + ") not inserted");
					} else {
						LogHelper.logD(CLASS_NAME, "saveToDevice", "element (" + i + ") inserted at = " + uri.toString());
						// Observers of the new row's URI are notified after each successful
						// insert.
						content_resolver.notifyChange(uri, null);
					}
				}
			}
		} catch (ObsadexException e) {
			if (listener != null) {
				listener.updatedEnded(e);
			}
			
			throw e;
		}
		
		// Reached only when every message was processed.
		if (listener != null) {
			listener.updatedEnded();
		}
	}
	
	/**
	 * Parses the JSON as an array of SmsMmsMessage, the form written by the backup methods, and
	 * hands it to saveToDevice with the same listener.
	 */
	private static void saveToDeviceFromJson(Context context, String json, ISmsMmsHelperListener listener) throws ObsadexException {
		ValueHelper.checkParams(CLASS_NAME, "saveToDeviceFromJson", new ValueHelper.Value<Context>("context", context), new ValueHelper.Value<String>("json", json));
		SmsMmsMessage[] elements = JsonSerializer.deserialize(json, SmsMmsMessage[].class);
		ValueHelper.checkValues(CLASS_NAME, "saveToDeviceFromJson", new ValueHelper.Value<SmsMmsMessage[]>("messages", elements));
		saveToDevice(context, elements, listener);
	}
	
	/**
	 * Reads the whole file into a string before parsing.
	 */
	public static void saveToDeviceFromJsonFile(Context context, String fileName, ISmsMmsHelperListener listener) throws ObsadexException {
		ValueHelper.checkParams(CLASS_NAME, "saveToDeviceFromJsonFile", new ValueHelper.Value<Context>("context", context), new ValueHelper.Value<String>("path", fileName));
		saveToDeviceFromJson(context, CommonHelper.readStringFromFile(fileName), listener);
	}
	
	/**
	 * A file is restored directly; a directory is walked recursively, so each file makes its own
	 * saveToDevice call and the listener sees one start and end pair per file. listFiles gives no
	 * defined order, and the first failing file stops the walk.
	 */
	public static void saveToDeviceFromJsonPath(Context context, String path, ISmsMmsHelperListener listener) throws ObsadexException {
		ValueHelper.checkParams(CLASS_NAME, "saveToDeviceFromJsonPath", new ValueHelper.Value<Context>("context", context), new ValueHelper.Value<String>("path", path));
		LogHelper.logD(CLASS_NAME, "saveToDeviceFromJsonPath", "path = " + path);
		File file = new File(path);
		
		if (file.isFile()) {
			LogHelper.logD(CLASS_NAME, "saveToDeviceFromJsonPath", "path is file");
			saveToDeviceFromJsonFile(context, file.getAbsolutePath(), listener);
		} else if (file.isDirectory()) {
			LogHelper.logD(CLASS_NAME, "saveToDeviceFromJsonPath", "path is directory");
			File[] elements = file.listFiles();
			
			// listFiles returns null when the directory cannot be listed; that case ends quietly
			// with nothing restored.
			if (elements != null) {
				for (File f: elements) {
					if (f.isFile()) {
						saveToDeviceFromJsonFile(context, f.getAbsolutePath(), listener);
					} else if (f.isDirectory()) {
						saveToDeviceFromJsonPath(context, f.getAbsolutePath(), listener);
					}
				}
			}
		} else {
			// A path that is neither a file nor a directory, such as a missing one, is reported as
			// an error.
			LogHelper.logEAndThrow(CLASS_NAME, "saveToDeviceFromJsonPath", "path is unknown");
		}
	}
}
