/*
 * Collects stateless helpers for the screens, the tasks and the backup service: UI calls, device
 * facts, dates and numbers as text, files, and the objects the backup uploads. The exception is
 * the shared CALENDAR, whose set, add and read calls work on one instance and must run as one
 * unbroken sequence. getMediaFile decides the device folder for each project name; getMediaDir and
 * the upload builders both go through it. Contacts and messages are first exported as JSON into a
 * folder that has just been cleaned, and createUploadObject then wraps a folder with its project
 * name and path prefix. getStringFromInts writes text that getIntsFromString reads back.
 */
package pl.belvotor.mobile.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.obsadex.client.net.repository.VirtualHost;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.utils.Path;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.LoginActivity;
import pl.belvotor.mobile.data.models.BaseObsadexModel;
import pl.belvotor.mobile.data.models.CommonFileModel;
import pl.belvotor.mobile.data.models.HostModel;
import pl.belvotor.mobile.data.models.SettingModel;
import pl.belvotor.mobile.data.models.UploadFileModel;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.services.UploadObject;
import pl.belvotor.mobile.utils.contacts.ContactHelper;
import pl.belvotor.mobile.utils.directoryreader.DirectoryReader;
import pl.belvotor.mobile.utils.smsmms.SmsMmsHelper;

/**
 * Static helpers shared by the activities, tasks and the backup service.
 */
public final class CommonHelper {

	private static final String CLASS_NAME = "CommonHelper";
	/**
	 * Used for both reading and writing file text, so the two agree whatever the device's default
	 * charset is.
	 */
	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * The briefcase, kept as a virtual host row under the name the library gives it. Its id is
	 * the hash of that name, as GetHostsTask makes the ids of virtual hosts.
	 */
	public static final HostModel BRIEFCASE_HOST_MODEL = createHostModel("BRIEFCASE_HOST_NAME".hashCode(), "BRIEFCASE_HOST_NAME");
	/**
	 * The two share entries of the menu. GetSharesTask gives them their localized names; the ids
	 * stay fixed (0 and -1 are taken by the menu's own rows).
	 */
	public static final HostModel SHARES_OWNER_HOST_MODEL = createHostModel(-2, "SHARES_OWNER_HOST_NAME");
	/**
	 * The owner entry uses -2 and this one uses -3; another fixed entry needs a negative id not
	 * yet used here.
	 */
	public static final HostModel SHARES_MEMBER_HOST_MODEL = createHostModel(-3, "SHARES_MEMBER_HOST_NAME");

	/**
	 * One calendar for the set/add/get sequences of the schedule and the public link expiry.
	 */
	private static final Calendar CALENDAR = Calendar.getInstance();

	/**
	 * Builds the fixed virtual rows above when the class loads; each call makes a new model, so
	 * the constants are separate objects.
	 */
	private static HostModel createHostModel(int id, String name) {
		final HostModel _host = new HostModel();
		_host.setId(id);
		_host.setName(name);
		_host.setVirtual(true);
		return _host;
	}

	// -- UI

	/**
	 * Shows the text as a long toast; from a thread other than the main one it is posted there.
	 */
	public static void showToast(final Context context, final String message) {
		// A toast needs a thread with a Looper, so a call from a background task is posted to the
		// main looper instead of being made in place.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Makes the language code ("pl", or with a country, "pt_BR") the default locale and the
	 * locale of the activity's and the application's resources.
	 */
	public static void changeLocale(final Activity activity, final String lang) {
		if (lang == null || lang.length() == 0) {
			return;
		}
		// Splitting on "_" or "-" accepts both "pt_BR" and "pt-BR"; parts after the second are
		// ignored, and a code with no separator, like "pl", gives a locale with a language only.
		final String[] _parts = lang.split("[_-]");
		final Locale _locale = (_parts.length > 1) ? new Locale(_parts[0], _parts[1]) : new Locale(lang);
		Locale.setDefault(_locale);
		updateLocale(activity.getResources(), _locale);
		// The application's resources are updated as well, so text read through the application
		// context also follows the new language.
		if (activity.getApplicationContext() != null) {
			updateLocale(activity.getApplicationContext().getResources(), _locale);
		}
	}

	private static void updateLocale(final Resources resources, final Locale locale) {
		// A copy of the configuration is changed and passed to updateConfiguration, rather than
		// changing the one the resources return.
		final Configuration _configuration = new Configuration(resources.getConfiguration());
		_configuration.setLocale(locale);
		resources.updateConfiguration(_configuration, resources.getDisplayMetrics());
	}

	/**
	 * Without a logged-in user (e.g. after the process was restarted behind a screen) the user is
	 * sent back to the login screen and the activity ends.
	 */
	public static void checkAuthorizationData(final Activity activity) {
		// finish() does not stop the caller, so code after this call in the caller still runs;
		// CLEAR_TOP removes activities above a login screen already in the task.
		if (StateManager.getInstance().getLogin() == null) {
			final Intent _intent = new Intent(activity, LoginActivity.class);
			_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(_intent);
			activity.finish();
		}
	}

	public static boolean isConnected(final Context context) {
		// A result of -1 from Connectivity means no network; any other value counts as connected.
		return Connectivity.isConnected(context) != -1;
	}

	/**
	 * Large and extra large screens count as big.
	 */
	public static boolean isBigDevice(final Activity activity) {
		// The mask keeps only the size bits of screenLayout, so the other bits stored there do not
		// affect the comparison.
		return (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static boolean isServiceRunning(final Context context, final String serviceClassName) {
		final ActivityManager _am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// MAX_VALUE asks for every running service; the name is compared with the full class name,
		// so callers pass Class.getName() and not the simple name.
		for (ActivityManager.RunningServiceInfo _s : _am.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClassName.equals(_s.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Hides the keyboard of the focused view, or of the window, of an activity context.
	 */
	public static void hideSoftKeyboard(final Context context) {
		// Only an activity has a window to take a token from; any other context makes this a
		// no-op.
		if (context instanceof Activity) {
			final Activity _activity = (Activity) context;
			View _view = _activity.getCurrentFocus();
			// When nothing has focus, the decor view still supplies the window's token.
			if (_view == null) {
				_view = _activity.getWindow().getDecorView();
			}
			final InputMethodManager _imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			_imm.hideSoftInputFromWindow(_view.getWindowToken(), 0);
		}
	}

	public static int dipToPx(final Context context, final int dip) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 10 dip at density 1.5 is 15.5
		// and gives 15, and at 1.75 it is 18.0 and gives 18.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The file's icon by its extension, e.g. "a.PDF" gives ext_pdf; no name, no extension or one
	 * without an icon gives ext_default.
	 */
	public static int getFileIconResourceId(final String name) {
		final String _ext = Path.getExtension(name);
		if (_ext != null) {
			try {
				// The id is looked up by field name on the generated R.drawable class, so a
				// drawable named ext_<extension> is picked up with no code change. substring(1)
				// drops the leading dot of the extension, and a missing field throws and falls
				// through to the default.
				return R.drawable.class.getField("ext_" + _ext.substring(1).toLowerCase(Locale.US)).getInt(null);
			} catch (Exception e) {
				// no icon for this extension
			}
		}
		return R.drawable.ext_default;
	}

	// -- device

	/**
	 * Manufacturer and model, e.g. "samsung GT-I9300"; a model that already names its maker is
	 * used alone.
	 */
	public static String getDeviceName() {
		final String _manufacturer = Build.MANUFACTURER;
		final String _model = Build.MODEL;
		// A null manufacturer gives the model alone. The check ignores case, so maker "samsung"
		// with model "Samsung Galaxy" gives just the model.
		if (_manufacturer == null || _model.toLowerCase(Locale.US).startsWith(_manufacturer.toLowerCase(Locale.US))) {
			return _model;
		}
		return _manufacturer + " " + _model;
	}

	public static int getNumberOfCores() {
		return Runtime.getRuntime().availableProcessors();
	}

	/**
	 * The Android release, e.g. "4.1.2" gives 4 and 1; a part that is not a number gives 0.
	 */
	public static int getOsMajorVersion() {
		return getOsVersionPart(0);
	}

	public static int getOsMinorVersion() {
		return getOsVersionPart(1);
	}

	private static int getOsVersionPart(final int index) {
		// String.valueOf turns a null release into "null", which fails to parse and gives 0. A
		// release of "5" has no second part, so its minor version is 0.
		final String[] _parts = String.valueOf(Build.VERSION.RELEASE).split("\\.");
		try {
			return (index < _parts.length) ? Integer.parseInt(_parts[index]) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// -- dates and numbers as text

	/**
	 * The date and time as Consts.DateFormat.COMMON gives them, e.g. "2013-05-17 14:05:09".
	 */
	public static String getStringFromDate(final long date) {
		// The shared formatter is locked so that two threads never format with it at the same
		// time.
		synchronized (Consts.DateFormat.COMMON) {
			return Consts.DateFormat.COMMON.format(new Date(date));
		}
	}

	/**
	 * With emptyIfNone a date of 0 or less, which entries without a version carry, gives "".
	 */
	public static String getStringFromDate(final long date, final boolean emptyIfNone) {
		return (emptyIfNone && date <= 0) ? "" : getStringFromDate(date);
	}

	/**
	 * The time only, e.g. "14:05:09".
	 */
	public static String getSimpleStringFromDate(final Date date) {
		synchronized (Consts.DateFormat.SIMPLE) {
			// Locked for the same reason as COMMON above.
			return Consts.DateFormat.SIMPLE.format(date);
		}
	}

	/**
	 * Reads the "hour:minute" form ObsadexRepository stores, e.g. "7:5" gives {7, 5}; null or
	 * anything else gives null.
	 */
	public static int[] getHourMinuteFromString(final String value) {
		final int[] _hm = getIntsFromString(value, ":");
		// "7:5:0" splits into three parts and is rejected, while "7: 5" passes because each part
		// is trimmed.
		return (_hm == null || _hm.length != 2) ? null : _hm;
	}

	/**
	 * Reads a list written by getStringFromInts, e.g. "4,7,9" gives {4, 7, 9}; null, "" or a part
	 * that is not a number gives null.
	 */
	public static int[] getIntsFromString(final String value) {
		return getIntsFromString(value, ",");
	}

	private static int[] getIntsFromString(final String value, final String separator) {
		if (value == null || value.length() == 0) {
			return null;
		}
		// split takes a regex, and ":" and "," match as plain characters. Trailing empty parts are
		// dropped, so "4,7," gives {4, 7}, but ",4" keeps an empty first part, which fails to
		// parse and gives null.
		final String[] _parts = value.split(separator);
		final int[] _result = new int[_parts.length];
		try {
			for (int i = 0; i < _parts.length; i++) {
				_result[i] = Integer.parseInt(_parts[i].trim());
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return _result;
	}

	/**
	 * Writes the values comma separated, e.g. {4, 7, 9} gives "4,7,9"; null or no values give null,
	 * which the repository stores as no setting.
	 */
	public static String getStringFromInts(final int[] values) {
		if (values == null || values.length == 0) {
			return null;
		}
		// No spaces are written, so getIntsFromString reads the text back to the same values.
		final StringBuilder _sb = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				_sb.append(',');
			}
			_sb.append(values[i]);
		}
		return _sb.toString();
	}

	// -- calendar cursor: set, move, then read the time

	/**
	 * -1 sets the current time.
	 */
	public static void setCalendarTime(final long time) {
		// Every calendar call works on the one CALENDAR: for example setCalendarTime(-1), then
		// addCalendarMinutes(30), then getCalendarTime() gives now plus 30 minutes. Two such
		// sequences must not interleave. Because -1 means now, the instant one millisecond before
		// the epoch cannot be set.
		CALENDAR.setTimeInMillis((time == -1) ? System.currentTimeMillis() : time);
	}

	/**
	 * A Calendar.DAY_OF_WEEK value, within the current week.
	 */
	public static void setCalendarDayOfWeek(final int dayOfWeek) {
		// Which week counts as current follows the calendar's first day of the week, taken from
		// the default locale when CALENDAR was created and not from a later changeLocale.
		CALENDAR.set(Calendar.DAY_OF_WEEK, dayOfWeek);
	}

	public static void setCalendarHours(final int hours) {
		CALENDAR.set(Calendar.HOUR_OF_DAY, hours);
	}

	public static void setCalendarMinutes(final int minutes) {
		CALENDAR.set(Calendar.MINUTE, minutes);
	}

	public static void setCalendarSeconds(final int seconds) {
		CALENDAR.set(Calendar.SECOND, seconds);
	}

	public static void addCalendarDays(final int days) {
		// Adding carries over into the month and year, e.g. 30 January plus 3 days gives 2
		// February.
		CALENDAR.add(Calendar.DAY_OF_MONTH, days);
	}

	public static void addCalendarMinutes(final int minutes) {
		CALENDAR.add(Calendar.MINUTE, minutes);
	}

	public static long getCalendarTime() {
		return CALENDAR.getTimeInMillis();
	}

	/**
	 * Turns the stored schedule day, an index into the days array that starts on Monday, into a
	 * Calendar.DAY_OF_WEEK value: 0 gives MONDAY, 6 gives SUNDAY. Anything else, the unset -1
	 * included, gives -1.
	 */
	public static int readCalendarDayOfWeek(final int day) {
		if (day < 0 || day > 6) {
			return -1;
		}
		// Calendar.MONDAY is 2, so day 0 gives 2 and day 5 gives 7 (SATURDAY). SUNDAY is 1 and
		// does not follow that sum, so it has its own case.
		return (day == 6) ? Calendar.SUNDAY : Calendar.MONDAY + day;
	}

	// -- files

	/**
	 * The device folder a project's files belong in: the camera folder for photos and videos, the
	 * public pictures, movies and music folders, and a folder of the app's own for the contacts
	 * and messages exported as JSON. Other names give null. With create the folder is made (null
	 * when that fails); with clean its old content is deleted first.
	 */
	public static String getMediaDir(final Context context, final String name, final boolean create, final boolean clean) {
		final File _dir = getMediaFile(context, name);
		if (_dir == null) {
			return null;
		}
		// Cleaning runs before checkDir, so the folder is then made again, empty; in the other
		// order the folder just created would be deleted.
		if (clean) {
			deleteFolder(_dir.getPath());
		}
		return checkDir(_dir.getPath(), create);
	}

	private static File getMediaFile(final Context context, final String name) {
		// Photos and videos share the camera folder, and the file type given to the upload object
		// tells them apart. The context is read only for contacts and messages, which lets the
		// public-folder upload builders pass null.
		if (Consts.MediaName.PHOTOS.equals(name) || Consts.MediaName.VIDEOS.equals(name)) {
			return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		} else if (Consts.MediaName.IMAGES.equals(name)) {
			return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		} else if (Consts.MediaName.MOVIES.equals(name)) {
			return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
		} else if (Consts.MediaName.MUSIC.equals(name)) {
			return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
		} else if (Consts.MediaName.CONTACTS.equals(name) || Consts.MediaName.MESSAGES.equals(name)) {
			File _base = context.getExternalFilesDir(null);
			// getExternalFilesDir gives null when external storage is not available, and the app's
			// internal folder is used instead.
			if (_base == null) {
				_base = context.getFilesDir();
			}
			return new File(_base, name);
		}
		return null;
	}

	/**
	 * The path when it is a folder, made first with create; null otherwise.
	 */
	public static String checkDir(final String path, final boolean create) {
		if (path == null) {
			return null;
		}
		final File _dir = new File(path);
		if (!_dir.isDirectory() && create) {
			// The trailing separator makes the last name of the path a folder as well;
			// writeStringToFile passes a file path so that only its parent folders are made.
			Path.createDirectories(path + File.separator);
		}
		// isDirectory is checked again after the create call, so a create that failed gives null
		// rather than the path.
		return _dir.isDirectory() ? path : null;
	}

	/**
	 * Deletes the folder with everything in it; false when something is left.
	 */
	public static boolean deleteFolder(final String path) {
		return path != null && delete(new File(path));
	}

	private static boolean delete(final File file) {
		// listFiles gives null for a plain file, which ends the recursion there. A child that
		// cannot be deleted leaves its parent non-empty, so the parent's delete fails and the top
		// call returns false.
		final File[] _files = file.listFiles();
		if (_files != null) {
			for (File _f : _files) {
				delete(_f);
			}
		}
		// A file that is already gone counts as deleted, so a path that does not exist gives true.
		return file.delete() || !file.exists();
	}

	public static String readStringFromFile(final String path) throws ObsadexException {
		InputStream _in = null;
		try {
			final File _file = new File(path);
			// The buffer is sized from the file length, and the loop reads until it is full
			// because one read may return fewer bytes. If the file shrank, -1 ends the loop early
			// and only the bytes read are decoded; an empty file gives "".
			final byte[] _bytes = new byte[(int) _file.length()];
			_in = new FileInputStream(_file);
			int _read = 0;
			while (_read < _bytes.length) {
				final int _r = _in.read(_bytes, _read, _bytes.length - _read);
				if (_r == -1) {
					break;
				}
				_read += _r;
			}
			return new String(_bytes, 0, _read, UTF_8);
		} catch (IOException e) {
			// A missing file also ends up here, because FileInputStream throws
			// FileNotFoundException, which is an IOException.
			LogHelper.logEAndThrow(CLASS_NAME, "readStringFromFile", e);
			return null;
		} finally {
			close(_in);
		}
	}

	/**
	 * Writes the text as UTF-8, replacing the file, and makes its folders first.
	 */
	public static void writeStringToFile(final String path, final String value) throws ObsadexException {
		OutputStream _out = null;
		try {
			Path.createDirectories(path);
			// FileOutputStream replaces the content of an existing file. A null value throws
			// NullPointerException, which is not an IOException and is not caught here.
			_out = new FileOutputStream(path);
			_out.write(value.getBytes(UTF_8));
		} catch (IOException e) {
			LogHelper.logEAndThrow(CLASS_NAME, "writeStringToFile", e);
		} finally {
			close(_out);
		}
	}

	/**
	 * Close errors are only logged, so they never replace the result or the exception of the read
	 * or write.
	 */
	private static void close(final Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				LogHelper.logE(CLASS_NAME, "close", e);
			}
		}
	}

	/**
	 * Decodes the image scaled down by a power of two to about the size asked for; null when the
	 * file is not an image.
	 */
	public static Bitmap decodeSampledBitmapFromPath(final String path, final int reqWidth, final int reqHeight) {
		final BitmapFactory.Options _options = new BitmapFactory.Options();
		_options.inJustDecodeBounds = true;
		// This first pass reads only the image size and builds no bitmap; a file that is not an
		// image leaves the size non-positive.
		BitmapFactory.decodeFile(path, _options);
		if (_options.outWidth <= 0 || _options.outHeight <= 0) {
			return null;
		}
		int _sample = 1;
		// The sample size doubles while the image, divided by twice the sample, still covers the
		// size asked for. For a 4000x3000 image asked at 1000x750 the sample goes 1, 2, 4 and
		// stops there, because 3000/8 is below 750; the image then decodes at 1000x750.
		while ((_options.outHeight / (_sample * 2)) >= reqHeight && (_options.outWidth / (_sample * 2)) >= reqWidth) {
			_sample *= 2;
		}
		_options.inSampleSize = _sample;
		_options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, _options);
	}

	// -- database

	public static Class<? extends BaseObsadexModel> getModelClass(final Consts.Models model) {
		// The default case also maps to CommonFileModel, so a new Models value gets the file table
		// unless a case is added for it.
		switch (model) {
			case Host:
				return HostModel.class;
			case Setting:
				return SettingModel.class;
			case UploadFile:
				return UploadFileModel.class;
			// files of the hosts and of the briefcase share one table
			case File:
			case BriefcaseFile:
			default:
				return CommonFileModel.class;
		}
	}

	// -- what the backup uploads: one project of the device's host each, under "\<project>\"

	public static UploadObject createPhotosUploadObject(final VirtualHost host) {
		return createUploadObject(host, Consts.MediaName.PHOTOS, getMediaFile(null, Consts.MediaName.PHOTOS).getPath(), DirectoryReader.FILE_TYPE_IMAGE);
	}

	public static UploadObject createVideosUploadObject(final VirtualHost host) {
		// The same folder as photos; FILE_TYPE_VIDEO selects the videos in it instead of the
		// images.
		return createUploadObject(host, Consts.MediaName.VIDEOS, getMediaFile(null, Consts.MediaName.VIDEOS).getPath(), DirectoryReader.FILE_TYPE_VIDEO);
	}

	public static UploadObject createImagesUploadObject(final VirtualHost host) {
		return createUploadObject(host, Consts.MediaName.IMAGES, getMediaFile(null, Consts.MediaName.IMAGES).getPath(), DirectoryReader.FILE_TYPE_IMAGE);
	}

	public static UploadObject createMoviesUploadObject(final VirtualHost host) {
		return createUploadObject(host, Consts.MediaName.MOVIES, getMediaFile(null, Consts.MediaName.MOVIES).getPath(), DirectoryReader.FILE_TYPE_VIDEO);
	}

	public static UploadObject createMusicUploadObject(final VirtualHost host) {
		return createUploadObject(host, Consts.MediaName.MUSIC, getMediaFile(null, Consts.MediaName.MUSIC).getPath(), DirectoryReader.FILE_TYPE_AUDIO);
	}

	/**
	 * path is the file or folder picked for "others"; every file in it is taken.
	 */
	public static UploadObject createOthersUploadObject(final VirtualHost host, final String path) {
		return createUploadObject(host, Consts.MediaName.OTHERS, path, DirectoryReader.FILE_TYPE_ALL);
	}

	/**
	 * Exports the contacts as JSON (one file per contact, in a folder per account) into a cleaned
	 * folder and uploads that; null when the export fails.
	 */
	public static UploadObject createContactsUploadObject(final Context context, final VirtualHost host) {
		// Cleaning removes the files of an earlier export, so contacts deleted since then are not
		// uploaded again.
		final String _dir = getMediaDir(context, Consts.MediaName.CONTACTS, true, true);
		if (_dir == null) {
			LogHelper.logE(CLASS_NAME, "createContactsUploadObject", "can not create " + Consts.MediaName.CONTACTS + " folder");
			return null;
		}
		try {
			ContactHelper.getInstance().backupToPathAsJson(context, _dir);
		} catch (Exception e) {
			LogHelper.logE(CLASS_NAME, "createContactsUploadObject", e);
			return null;
		}
		return createUploadObject(host, Consts.MediaName.CONTACTS, _dir, DirectoryReader.FILE_TYPE_ALL);
	}

	/**
	 * Exports SMS and MMS as JSON (one file per address) into the "sms" and "mms" folders of a
	 * cleaned folder and uploads that. A box that can not be read (an empty one too) is left out;
	 * null when neither could be exported.
	 */
	public static UploadObject createMessagesUploadObject(final Context context, final VirtualHost host) {
		final String _dir = getMediaDir(context, Consts.MediaName.MESSAGES, true, true);
		if (_dir == null) {
			LogHelper.logE(CLASS_NAME, "createMessagesUploadObject", "can not create " + Consts.MediaName.MESSAGES + " folder");
			return null;
		}
		boolean _exported = false;
		try {
			// Each box is tried on its own so a failure in one does not stop the other; _exported
			// becomes true as soon as either export finishes.
			SmsMmsHelper.backupSmsToPathAsJson(context, checkDir(_dir + File.separator + "sms", true), false);
			_exported = true;
		} catch (Exception e) {
			LogHelper.logE(CLASS_NAME, "createMessagesUploadObject", e);
		}
		try {
			SmsMmsHelper.backupMmsToPathAsJson(context, checkDir(_dir + File.separator + "mms", true), false);
			_exported = true;
		} catch (Exception e) {
			LogHelper.logE(CLASS_NAME, "createMessagesUploadObject", e);
		}
		return _exported ? createUploadObject(host, Consts.MediaName.MESSAGES, _dir, DirectoryReader.FILE_TYPE_ALL) : null;
	}

	/**
	 * Files keep their place below path: "<path>/Camera/a.jpg" of photos is uploaded as
	 * "\\photos\Camera\a.jpg" of project "photos".
	 */
	private static UploadObject createUploadObject(final VirtualHost host, final String project, final String path, final int type) {
		final UploadObject _object = new UploadObject();
		_object.host = host;
		_object.projectName = project;
		// The prefix is File.separator followed by the project name, which places each project's
		// files under a folder of its own.
		_object.obsadexPathPrefix = File.separator + project;
		_object.path = path;
		_object.type = type;
		return _object;
	}
}
