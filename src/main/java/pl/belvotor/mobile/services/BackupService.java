/*
 * Runs backups for a login as an Android service: uploads and downloads of objects, a combined
 * upload of eight media types, and alarm-based scheduling of that combined upload. Work arrives
 * either as start intents or as Messenger messages handled by IncomingHandler. A start intent goes
 * through request, then onStartCommand, which either schedules the alarm or runs the combined
 * upload on a new thread. Each operation first reads settings from the login's repository through
 * callbacks that fill small holder objects, then checks connectivity, the Wi-Fi setting, the
 * device host and the encryption key, and runs the transfer inside a server group request it
 * creates and deletes around the work. Progress and errors go to every registered Messenger client
 * as a Message whose obj is an Object array starting with the request id; with no clients, errors
 * become notifications. A process-wide reference-counted partial wake lock is taken before the
 * service starts and released when start handling ends.
 */
package pl.belvotor.mobile.services;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;

import com.obsadex.client.net.helper.SessionHelper;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.repository.VirtualHost;
import com.obsadex.client.net.repository.helper.RepositoryHelper;
import com.obsadex.client.net.storage.helper.RestoreHelper;
import com.obsadex.common.cryptography.CurrentEncryptionSettings;
import com.obsadex.common.exception.ObsadexException;

import java.io.File;
import java.util.ArrayList;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.ScriptRestoreContactsActivity;
import pl.belvotor.mobile.acitvities.ScriptRestoreSmsMmsActivity;
import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.fragments.SettingsDataFragment;
import pl.belvotor.mobile.fragments.adapters.ScheduleMinutesAdapter;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.managers.repository.RepositoryManager;
import pl.belvotor.mobile.managers.session.SessionManager;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.mobile.utils.Connectivity;
import pl.belvotor.mobile.utils.LogHelper;
import pl.belvotor.mobile.utils.referencedatatypes.R_Object;
import pl.belvotor.mobile.utils.referencedatatypes.R_String;
import pl.belvotor.mobile.utils.referencedatatypes.R_boolean;
import pl.belvotor.mobile.utils.referencedatatypes.R_int;
import pl.belvotor.mobile.utils.referencedatatypes.R_intArray;

public class BackupService extends Service {

	/**
	 * Command codes used as Message.what, both for messages a client sends to IncomingHandler and
	 * for messages the service sends back; C_ERROR is only sent outward.
	 */
	public static final int C_REGISTER_CLIENT = 1;
	public static final int C_UNREGISTER_CLIENT = 2;
	public static final int C_UPLOAD = 3;
	public static final int C_DOWNLOAD = 4;
	public static final int C_UPLOAD_MEDIA = 5;
	public static final int C_SCHEDULE_TIMER = 6;
	public static final int C_ERROR = 7;

	/**
	 * Commands for per-item events inside an upload or download; obj is {id, {setValue, data}} for
	 * events and {id, {setValue, data}, exception} for errors.
	 */
	public static final int C_SET_UPLOAD = 101;
	public static final int C_SET_DOWNLOAD = 102;

	/**
	 * Sub-event codes carried as the setValue inside C_SET_UPLOAD and C_SET_DOWNLOAD payloads.
	 */
	public static final int SV_GID_CREATED = 201;
	public static final int SV_GID_DELETED = 202;
	public static final int SV_COLLECTING_PATH_STARTED = 203;
	public static final int SV_COLLECTING_PATH_ENDED = 204;
	public static final int SV_SINGLE_STARTED = 205;
	public static final int SV_SINGLE_ENDED = 206;
	public static final int SV_PROGRESS = 207;

	/**
	 * Payload values for C_UPLOAD and C_DOWNLOAD; V_STARTED and V_ENDED share numbers with
	 * C_SET_UPLOAD and C_SET_DOWNLOAD, but they travel in obj, not in what, so the two never meet.
	 */
	public static final int V_STARTED = 101;
	public static final int V_ENDED = 102;
	/**
	 * Error codes. sendError maps most of them to string resources; V_ERROR_COLLECTING_PATH,
	 * V_ERROR_UPLOAD and V_ERROR_DOWNLOAD are instead sent as set values together with an
	 * exception the caller supplies.
	 */
	public static final int V_ERROR_REPOSITORY = 1;
	public static final int V_ERROR_SETTINGS = 2;
	public static final int V_ERROR_WIFI = 3;
	public static final int V_ERROR_COLLECTING_PATH = 4;
	public static final int V_ERROR_UPLOAD = 5;
	public static final int V_ERROR_DOWNLOAD = 6;
	public static final int V_ERROR_DEVICE_HOST = 7;
	public static final int V_ERROR_INTERNET = 8;
	public static final int V_ERROR_ENC_CANT_READ = 9;
	public static final int V_ERROR_ENC_NOT_DEFINED = 10;
	public static final int V_ERROR_ENC_CKEY_NOT_SAVED = 11;
	public static final int V_ERROR_UPLOAD_OBJECT = 12;
	public static final int V_ERROR_DOWNLOAD_OBJECT = 13;
	public static final int V_ERROR_NULL = 14;

	/**
	 * Boolean extra; when true, onStartCommand only logs, releases the lock and runs no work.
	 */
	public static final String MODE_START_ONLY = "pl.belvotor.mobile.services.BackupService.MODE_START_ONLY";

	private static final String LOCK_NAME_STATIC = "pl.belvotor.mobile.services.BackupService";
	/**
	 * Created lazily by getLock and shared by request and every service instance; volatile so the
	 * double-checked creation publishes a fully built lock to other threads.
	 */
	private static volatile PowerManager.WakeLock LOCK = null;

	/**
	 * Cached simple class name used as the log tag.
	 */
	private String className;

	/**
	 * The unsynchronized check keeps later calls lock-free, and the second check inside the class
	 * lock stops two threads from building two wake locks. It returns null without caching when no
	 * context is available, so a later call with a valid context can still create the lock.
	 * Because the lock is reference counted, each acquire needs its own release before the CPU may
	 * sleep.
	 */
	private static PowerManager.WakeLock getLock(final Context context) {
		if (LOCK == null) {
			synchronized (BackupService.class) {
				if (LOCK == null) {

					if (context == null) {
						LogHelper.logE("BackupService", "getLock", "(context) is null");
						return null;
					}

					final Context _c = context.getApplicationContext();
					if (_c == null) {
						LogHelper.logE("BackupService", "getLock", "app context is null");
						return null;
					}

					final PowerManager pm = (PowerManager) _c.getSystemService(POWER_SERVICE);
					LOCK = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME_STATIC);
					LOCK.setReferenceCounted(true);
				}
			}
		}
		return LOCK;
	}

	private String getClassName() {
		if (className == null) className = getClass().getSimpleName();
		return className;
	}

	private void logE(final String fName, final String error) {
		LogHelper.logE(getClassName(), fName, error);
	}

	private void logW(final String fName, final String warning) {
		LogHelper.logW(getClassName(), fName, warning);
	}

	private void logI(final String fName, final String info) {
		LogHelper.logI(getClassName(), fName, info);
	}

	/**
	 * The callback's run receives the opened repository and runError receives the failure. Every
	 * caller reads the holders the callback fills right after this call returns.
	 */
	private ObsadexRepository getRepository(final String login, final AManagerRunnable<ObsadexRepository> runnable) {
		return RepositoryManager.getInstance().getRepository(this, login, runnable);
	}

	private void closeRepository() {
		RepositoryManager.getInstance().closeRepository();
	}

	private SessionHelper getSession(final String login) throws Exception {
		return SessionManager.getInstance().getSession(this, login);
	}

	/**
	 * Message.obtain takes a pooled Message; the target is null because delivery goes through a
	 * Messenger, not a local Handler.
	 */
	private Message createMessage(final int command, final Object obj) {
		final Message _m = Message.obtain(null, command, obj);
		if (_m == null) logW("createMessage", "created msg is null");
		return _m;
	}

	/**
	 * Returns false on a null argument or a RemoteException, which Messenger.send throws when the
	 * client's process is gone; the failure is only logged.
	 */
	private boolean sendMessageToOne(final Messenger client, final Message msg) {
		if (client == null) {
			logE("sendMessageToOne", "(client) is null");
			return false;
		}

		if (msg == null) {
			logE("sendMessageToOne", "(msg) is null");
			return false;
		}

		try {
			client.send(msg);
		} catch (RemoteException e) {
			logE("sendMessageToOne", "send exception > " + e.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * Wraps obj as {id, obj} so the receiver can tell which request a reply belongs to;
	 * registration replies use id 0.
	 */
	private boolean sendMessageToOne(final Messenger client, final int id, final int command, final Object obj) {
		return sendMessageToOne(client, createMessage(command, new Object[] { id, obj }));
	}

	/**
	 * Sends the same Message to every registered client while holding the clients lock, so
	 * register and unregister wait until the loop ends. A client whose send fails is logged and
	 * stays in the list.
	 */
	private void sendMessage(final Message msg) {
		if (msg == null) {
			logE("sendMessage", "(msg) is null");
			return;
		}

		if (clients.size() == 0) {
			logW("sendMessage", "no clients");
		} else {
			synchronized (clients) {
				for (Messenger m : clients)
					sendMessageToOne(m, msg);
			}
		}
	}

	private void sendMessage(final int id, final int command, final Object obj) {
		sendMessage(createMessage(command, new Object[] { id, obj }));
	}

	/**
	 * The error payload is {id, obj, e}, one element longer than a normal message. With no
	 * listener, the error becomes a notification whose notification id is the request id, so a
	 * later error for the same id replaces it.
	 */
	private void sendErrorMessage(final int id, final int command, final Object obj, final ObsadexException e) {

		if (clients.size() == 0) {
			logW("sendErrorMessage", "no clients");
			showNotification(id, e == null ? null : e.getMessage(), true);

		} else {
			sendMessage(createMessage(command, new Object[] { id, obj, e }));
		}
	}

	/**
	 * Whole-operation start and end events carry V_STARTED or V_ENDED as the payload, with no
	 * per-item data.
	 */
	public void sendDownloadsStarted(final int id) {
		sendMessage(id, C_DOWNLOAD, V_STARTED);
	}

	public void sendUploadsStarted(final int id) {
		sendMessage(id, C_UPLOAD, V_STARTED);
	}

	public void sendDownloadsGIDCreated(final int id, final int gid) {
		sendMessageSet(id, C_SET_DOWNLOAD, SV_GID_CREATED, gid);
	}

	public void sendUploadsGIDCreated(final int id, final int gid) {
		sendMessageSet(id, C_SET_UPLOAD, SV_GID_CREATED, gid);
	}

	public void sendDownloadsGIDDeleted(final int id, final int gid) {
		sendMessageSet(id, C_SET_DOWNLOAD, SV_GID_DELETED, gid);
	}

	public void sendUploadsGIDDeleted(final int id, final int gid) {
		sendMessageSet(id, C_SET_UPLOAD, SV_GID_DELETED, gid);
	}

	public void sendDownloadsEnded(final int id) {
		sendMessage(id, C_DOWNLOAD, V_ENDED);
	}

	public void sendUploadsEnded(final int id) {
		sendMessage(id, C_UPLOAD, V_ENDED);
	}

	/**
	 * Turns an error code into a localized ObsadexException and sends it under C_ERROR with the
	 * code as obj. Codes not listed here, such as V_ERROR_UPLOAD, send nothing at all.
	 */
	public void sendError(final int id, final int error) {

		switch (error) {
			case V_ERROR_REPOSITORY:
				sendErrorMessage(id, C_ERROR, error, new ObsadexException(getString(R.string.error_repository)));
				break;
			case V_ERROR_SETTINGS:
				sendErrorMessage(id, C_ERROR, error, new ObsadexException(getString(R.string.error_settings)));
				break;
			case V_ERROR_WIFI:
				sendErrorMessage(id, C_ERROR, error, new ObsadexException(getString(R.string.error_wifi)));
				break;
			case V_ERROR_DEVICE_HOST:
				sendErrorMessage(id, C_ERROR, error, new ObsadexException(getString(R.string.error_device_host)));
				break;
			case V_ERROR_INTERNET:
				sendErrorMessage(id, C_ERROR, error, new ObsadexException(getString(R.string.no_internet_connection)));
				break;
			case V_ERROR_ENC_CANT_READ:
				sendErrorMessage(id, C_ERROR, error, new ObsadexException(getString(R.string.enc_settings_cant_read)));
				break;
			case V_ERROR_ENC_NOT_DEFINED:
				sendErrorMessage(id, C_ERROR, error, new ObsadexException(getString(R.string.enc_settings_not_defined)));
				break;
			case V_ERROR_ENC_CKEY_NOT_SAVED:
				sendErrorMessage(id, C_ERROR, error, new ObsadexException(getString(R.string.enc_key_set)));
				break;
			case V_ERROR_UPLOAD_OBJECT:
				sendErrorMessage(id, C_ERROR, error, new ObsadexException(getString(R.string.error_upload_object)));
				break;
			case V_ERROR_DOWNLOAD_OBJECT:
				sendErrorMessage(id, C_ERROR, error, new ObsadexException(getString(R.string.error_download_object)));
				break;
			case V_ERROR_NULL:
				sendErrorMessage(id, C_ERROR, error, new ObsadexException(getString(R.string.error_null)));
				break;
		}
	}

	/**
	 * Nests the set value with its data; after sendMessage adds the id, obj becomes {id,
	 * {setValue, data}}.
	 */
	private void sendMessageSet(final int id, final int command, final int setValue, final Object obj) {
		sendMessage(id, command, new Object[] { setValue, obj });
	}

	private void sendErrorMessageSet(final int id, final int command, final int setValue, final Object obj, final ObsadexException e) {
		sendErrorMessage(id, command, new Object[] { setValue, obj }, e);
	}

	public void sendDownloadCollectPathStarted(final int id) {
		sendMessageSet(id, C_SET_DOWNLOAD, SV_COLLECTING_PATH_STARTED, null);
	}

	public void sendUploadCollectPathStarted(final int id) {
		sendMessageSet(id, C_SET_UPLOAD, SV_COLLECTING_PATH_STARTED, null);
	}

	public void sendDownloadCollectPathEnded(final int id, final Object obj) {
		sendMessageSet(id, C_SET_DOWNLOAD, SV_COLLECTING_PATH_ENDED, obj);
	}

	public void sendUploadCollectPathEnded(final int id, final Object obj) {
		sendMessageSet(id, C_SET_UPLOAD, SV_COLLECTING_PATH_ENDED, obj);
	}

	/**
	 * Collect-path errors carry no data; only the exception gives the reason.
	 */
	public void sendDownloadCollectPathError(final int id, final ObsadexException e) {
		sendErrorMessageSet(id, C_SET_DOWNLOAD, V_ERROR_COLLECTING_PATH, null, e);
	}

	public void sendUploadCollectPathError(final int id, final ObsadexException e) {
		sendErrorMessageSet(id, C_SET_UPLOAD, V_ERROR_COLLECTING_PATH, null, e);
	}

	public void sendDownloadStarted(final int id, final String hostName, final String path, final String shareUID) {
		sendMessageSet(id, C_SET_DOWNLOAD, SV_SINGLE_STARTED, new Object[] { hostName, path, shareUID });
	}

	public void sendUploadStarted(final int id, final String hostName, final String path) {
		sendMessageSet(id, C_SET_UPLOAD, SV_SINGLE_STARTED, new Object[] { hostName, path });
	}

	/**
	 * The percentages are boxed as Byte in the payload {hostName, path, shareUID, downloadPercent,
	 * preparePercent}; receivers must unpack Byte, not Integer.
	 */
	public void sendDownloadProgress(final int id, final String hostName, final String path, final String shareUID, final byte downloadPercent, final byte preparePercent) {
		sendMessageSet(id, C_SET_DOWNLOAD, SV_PROGRESS, new Object[] { hostName, path, shareUID, downloadPercent, preparePercent });
	}

	public void sendUploadProgress(final int id, final String hostName, final String path, final byte uploadPercent, final byte preparePercent) {
		sendMessageSet(id, C_SET_UPLOAD, SV_PROGRESS, new Object[] { hostName, path, uploadPercent, preparePercent });
	}

	public void sendDownloadEnded(final int id, final String hostName, final String path, final String shareUID) {
		sendMessageSet(id, C_SET_DOWNLOAD, SV_SINGLE_ENDED, new Object[] { hostName, path, shareUID });
	}

	public void sendUploadEnded(final int id, final String hostName, final String path) {
		sendMessageSet(id, C_SET_UPLOAD, SV_SINGLE_ENDED, new Object[] { hostName, path });
	}

	public void sendDownloadError(final int id, final String hostName, final String path, final String shareUID, final ObsadexException e) {
		sendErrorMessageSet(id, C_SET_DOWNLOAD, V_ERROR_DOWNLOAD, new Object[] { hostName, path, shareUID }, e);
	}

	public void sendUploadError(final int id, final String hostName, final String path, final ObsadexException e) {
		sendErrorMessageSet(id, C_SET_UPLOAD, V_ERROR_UPLOAD, new Object[] { hostName, path }, e);
	}

	/**
	 * Set in onCreate; used for error notifications and cancelled in onDestroy.
	 */
	private NotificationManager nM;
	/**
	 * Registered reply Messengers; every change and broadcast synchronizes on this list.
	 */
	private final ArrayList<Messenger> clients = new ArrayList<Messenger>();
	/**
	 * onBind hands out this Messenger's binder. The IncomingHandler is created with the service,
	 * so it binds to the thread that constructs the service, which is the main thread for a normal
	 * Service.
	 */
	final Messenger messenger = new Messenger(new IncomingHandler());

	/**
	 * Replies to the new client with C_REGISTER_CLIENT and the client count after adding.
	 * Registering the same Messenger twice adds it twice, so it then receives each broadcast
	 * twice.
	 */
	private void registerClient(final Messenger client) {
		if (client == null) {
			logE("registerClient", "(client) is null");
			return;
		}
		synchronized (clients) {
			clients.add(client);
		}
		sendMessageToOne(client, 0, C_REGISTER_CLIENT, clients.size());
	}

	/**
	 * ArrayList.remove drops only the first matching entry; the reply still goes to the removed
	 * client and carries the number of clients left.
	 */
	private void unregisterClient(final Messenger client) {
		if (client == null) {
			logE("unregisterClient", "(client) is null");
			return;
		}
		synchronized (clients) {
			clients.remove(client);
		}
		sendMessageToOne(client, 0, C_UNREGISTER_CLIENT, clients.size());
	}

	/**
	 * Records a group request id in the repository's device-upload list, appending it only if it
	 * is absent; e.g. stored [4, 7] plus 9 saves [4, 7, 9], while adding 7 again saves nothing. A
	 * missing list starts as [id]. The request argument is only checked for null.
	 */
	private void addGroupRequestId(final String login, final String request, final int id) {
		if (request == null) {
			logE("addGroupRequestId", "(request) is null");
			return;
		}

		getRepository(login, new AManagerRunnable<ObsadexRepository>() {

			@Override
			public void runError(final Exception ex) {
				logE("addGroupRequestId", "repository error > " + ex.getMessage());
			}

			@Override
			public void run(final ObsadexRepository repository) {
				int[] _ids = repository.readGIDsDeviceUpload();

				if (_ids != null) {
					int _sizeI = _ids.length;
					int _found = -1;

					for (int i = 0; i < _sizeI; i++) {
						if (_ids[i] == id) {
							_found = i;
							break;
						}
					}

					if (_found <= -1) {
						int[] _idsN = new int[_sizeI + 1];
						System.arraycopy(_ids, 0, _idsN, 0, _sizeI);
						_idsN[_sizeI] = id;

						repository.saveGIDsDeviceUpload(_idsN);
					}
				} else {
					repository.saveGIDsDeviceUpload(new int[] { id });
				}
			}
		});
	}

	/**
	 * Removes id from the device-upload list by copying the parts before and after it; e.g. [4, 7,
	 * 9] minus 7 (found at 1) copies [4], then [9], giving [4, 9]. Removing the only remaining id
	 * saves null rather than an empty array, and an absent id leaves the list unchanged.
	 */
	private void deleteGroupRequestId(final String login, final String request, final int id) {
		if (request == null) {
			logE("deleteGroupRequestId", "(request) is null");
			return;
		}

		getRepository(login, new AManagerRunnable<ObsadexRepository>() {

			@Override
			public void runError(final Exception ex) {
				logE("deleteGroupRequestId", "repository error > " + ex.getMessage());
			}

			@Override
			public void run(final ObsadexRepository repository) {
				int[] _ids = repository.readGIDsDeviceUpload();

				if (_ids != null) {
					int _sizeI = _ids.length;
					int _found = -1;

					for (int i = 0; i < _sizeI; i++) {
						if (_ids[i] == id) {
							_found = i;
							break;
						}
					}

					if (_found != -1) {
						if (_sizeI == 1) {
							repository.saveGIDsDeviceUpload(null);
							return;
						}

						int[] _idsN = new int[_sizeI - 1];

						// The guards skip an empty copy when the id is first or last in the list.
						if (_found > 0) System.arraycopy(_ids, 0, _idsN, 0, _found);
						if (_found < _sizeI - 1) System.arraycopy(_ids, _found + 1, _idsN, _found, _sizeI - _found - 1);

						repository.saveGIDsDeviceUpload(_idsN);
					}
				}
			}
		});
	}

	// -1: no encryption settings, 1: custom key, 0: default key
	private int getCustomKeyResult(final String login) throws Exception {
		// Any exception from opening the session or reading the settings propagates to the caller.
		SessionHelper _s = getSession(login);
		CurrentEncryptionSettings _c = RepositoryHelper.getEncryptionSettings(0, _s);

		if (_c == null) return -1;

		return _c.getType() == 1 ? 1 : 0;
	}

	/**
	 * On HONEYCOMB and newer the read runs on a separate thread while this thread polls it every
	 * 100 ms, so the call still blocks until the result is known. An exception from the worker is
	 * stored and rethrown here, so callers see the same behavior on both paths. An interrupt
	 * during the sleep is swallowed and polling continues.
	 */
	private int isCustomKey(final String login) throws Exception {
		int _result;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			logI("isCustomKey", "android old api");
			_result = getCustomKeyResult(login);

		} else {
			logI("isCustomKey", "android new api");

			final R_Object<Exception> _r_e = new R_Object<Exception>();
			final R_int _r_result = new R_int();

			Thread _t = new Thread() {

				@Override
				public void run() {
					try {
						_r_result.setValue(getCustomKeyResult(login));
					} catch (Exception e) {
						_r_e.setValue(e);
					}
				}
			};

			_t.start();

			while (_t.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}

			if (_r_e.hasValue()) {
				throw _r_e.getValue();
			}

			_result = _r_result.getValue();
		}

		// Only logs the result; callers act on -1, 0 and 1 themselves.
		switch (_result) {
			case -1:
				logE("isCustomKey", "encryption is null (-1)");
				break;
			case 0:
				logI("isCustomKey", "encryption is default");
				break;
			case 1:
				logI("isCustomKey", "encryption is custom");
				break;
		}

		return _result;
	}

	/**
	 * Validates, reads the settings, picks the encryption key and then runs the upload, on a new
	 * thread when thread is true. groupId -1 makes this call create and later delete its own group
	 * request; any other value names an existing group owned by the caller, as in uploadAllMedia.
	 * Each failed check reports through sendError and stops.
	 */
	private void upload(final int id, final String login, final int groupId, final UploadObject object, final boolean thread) {
		if (object == null) {
			logE("upload", "(object) is null");
			sendError(id, V_ERROR_UPLOAD_OBJECT);
			return;
		}

		// -1 from Connectivity.isConnected means no connection; the type is kept for the Wi-Fi
		// check inside the callback.
		final int _cType = Connectivity.isConnected(this);
		if (_cType == -1) {
			logE("upload", "no internet connection");
			sendError(id, V_ERROR_INTERNET);
			return;
		}

		// Holders filled by the repository callback: the error message, the Wi-Fi violation, the
		// device host name and the saved custom key.
		final R_String _r_e = new R_String();
		final R_boolean _r_eWifi = new R_boolean();
		final R_String _r_dHostName = new R_String();
		final R_String _r_cKeyRepo = new R_String();

		getRepository(login, new AManagerRunnable<ObsadexRepository>() {

			@Override
			public void runError(final Exception e) {

				_r_e.setValue(e.getMessage());
			}

			@Override
			public void run(final ObsadexRepository r) {

				// True when the repository's Wi-Fi setting is on and Connectivity reports the
				// current connection type as not Wi-Fi; the other reads are then skipped.
				_r_eWifi.setValue(r.readSyncWifi() && !Connectivity.isConnectedWifi(_cType));

				if (!_r_eWifi.getValue()) {

					_r_dHostName.setValue(r.readDeviceHostName());

					// The saved key is only read when a device host is set, since without a host
					// the upload stops below anyway.
					if (_r_dHostName.hasValue()) {
						_r_cKeyRepo.setValue(r.readAccountCustomKey());
					}
				}
			}
		});

		if (_r_e.hasValue()) {
			logE("upload", _r_e.getValue());
			sendError(id, V_ERROR_REPOSITORY);
			return;
		}

		if (_r_eWifi.getValue()) {
			logE("upload", "no wifi connection");
			sendError(id, V_ERROR_WIFI);
			return;
		}

		if (_r_dHostName.getValue() == null) {

			logE("upload", "repo device host is null");
			sendError(id, V_ERROR_DEVICE_HOST);
		} else {

			try {
				String _cKey;

				// Objects for the host named BRIEFCASE_HOST_NAME are sent with a null key and skip
				// the encryption check entirely.
				if ("BRIEFCASE_HOST_NAME".equals(object.host.getHostName())) {
					_cKey = null;

				} else {

					try {
						int _isCustomKey = isCustomKey(login);

						// Key rules: -1 (no settings) stops; 1 (custom) needs a saved key; 0
						// (default) drops any saved key, so null is passed as the key. A failure
						// to read the settings stops with V_ERROR_ENC_CANT_READ.
						if (_isCustomKey == -1) {

							logE("upload", "isCustomKey (-1)");
							sendError(id, V_ERROR_ENC_NOT_DEFINED);
							return;
						}

						if (_isCustomKey == 1 && _r_cKeyRepo.getValue() == null) {

							logE("upload", "repo custom key is null");
							sendError(id, V_ERROR_ENC_CKEY_NOT_SAVED);
							return;
						}

						if (_isCustomKey == 0 && _r_cKeyRepo.getValue() != null) {
							_r_cKeyRepo.setValue(null);
						}

					} catch (Exception e) {

						logE("upload", "isCustomKey (" + e.getMessage() + ")");
						sendError(id, V_ERROR_ENC_CANT_READ);
						return;
					}

					_cKey = _r_cKeyRepo.getValue();
				}

				// Effectively final copy, so the Runnable can capture the chosen key.
				final String s = _cKey;

				Runnable _r = new Runnable() {

					@Override
					public void run() {

						// Only uploads whose host name matches the device host record their group
						// id in the repository list.
						boolean _dHostEqual = _r_dHostName.getValue().equals(object.host.getHostName());

						sendUploadsStarted(id);

						int _groupId;

						// Group lifecycle: create, announce SV_GID_CREATED, upload, delete,
						// announce SV_GID_DELETED; clients learn the group id between the two
						// announcements.
						if (groupId == -1) {

							_groupId = HttpClient.createGroupRequest().getId();

							if (_dHostEqual) {
								addGroupRequestId(login, "GR_DEVICE_UPLOAD", _groupId);
							}

							sendUploadsGIDCreated(id, _groupId);

						} else {
							_groupId = groupId;
						}

						// The group is deleted only after UploadObjectService.run returns.
						UploadObjectService _uos = new UploadObjectService(BackupService.this, login);
						_uos.run(id, _groupId, object, s);

						if (groupId == -1) {

							HttpClient.deleteGroupRequest(_groupId);

							if (_dHostEqual) {
								deleteGroupRequestId(login, "GR_DEVICE_UPLOAD", _groupId);
							}

							sendUploadsGIDDeleted(id, _groupId);
						}

						sendUploadsEnded(id);
					}
				};

				// With thread false the whole upload runs on the caller's thread, which
				// uploadAllMedia relies on to upload types one after another.
				if (thread) {
					logI("upload", "run thread");
					new Thread(_r).start();

				} else {
					logI("upload", "run no thread");
					_r.run();
				}

			} catch (NullPointerException e) {
				// Covers a null field such as object.host in the part run before any thread
				// starts; an exception inside a started thread is not caught here.
				logE("upload", "null exception > " + e.getMessage());
				sendError(id, V_ERROR_NULL);
			}
		}
	}

	/**
	 * Client entry point: always a fresh group request and a new thread.
	 */
	private void upload(final int id, final String login, final UploadObject object) {
		upload(id, login, -1, object, true);
	}

	/**
	 * Uses the same connectivity, Wi-Fi and key rules as upload, but has no device-host check and
	 * also sets the restore task count. After the transfer, script can name a restore activity to
	 * start for the downloaded path.
	 */
	private void download(final int id, final String login, final int groupId, final DownloadObject object, final String script, final boolean thread) {
		if (object == null) {
			logE("download", "(object) is null");
			sendError(id, V_ERROR_DOWNLOAD_OBJECT);
			return;
		}

		final int _cType = Connectivity.isConnected(this);
		if (_cType == -1) {
			logE("download", "no internet connection");
			sendError(id, V_ERROR_INTERNET);
			return;
		}

		final R_String _r_e = new R_String();
		final R_boolean _r_eWifi = new R_boolean();
		final R_String _r_cKeyRepo = new R_String();

		getRepository(login, new AManagerRunnable<ObsadexRepository>() {

			@Override
			public void runError(final Exception e) {

				_r_e.setValue(e.getMessage());
			}

			@Override
			public void run(final ObsadexRepository r) {

				_r_eWifi.setValue(r.readSyncWifi() && !Connectivity.isConnectedWifi(_cType));

				if (!_r_eWifi.getValue()) {

					_r_cKeyRepo.setValue(r.readAccountCustomKey());

					int _tCount = r.readThreadsCount();

					// Clamps an unreadable (-1) or too large thread setting to the last THREADS
					// index and saves it; e.g. with five entries, a stored 7 becomes 4.
					// RestoreHelper then gets the thread count stored at that index.
					if (_tCount == -1 || _tCount >= SettingsDataFragment.THREADS.length) {
						_tCount = SettingsDataFragment.THREADS.length - 1;
						r.saveThreadsCount(_tCount);
					}

					RestoreHelper.setMaxTasksCount(SettingsDataFragment.THREADS[_tCount]);
				}
			}
		});

		if (_r_e.hasValue()) {
			logE("download", _r_e.getValue());
			sendError(id, V_ERROR_REPOSITORY);
			return;
		}

		if (_r_eWifi.getValue()) {
			logE("download", "no wifi connection");
			sendError(id, V_ERROR_WIFI);
			return;
		}

		try {
			String _cKey;

			// Briefcase objects and both kinds of shares are downloaded without a key and skip the
			// encryption check.
			if (object.hostId == CommonHelper.BRIEFCASE_HOST_MODEL.getId() || object.hostId == CommonHelper.SHARES_OWNER_HOST_MODEL.getId()
					|| object.hostId == CommonHelper.SHARES_MEMBER_HOST_MODEL.getId()) {
				_cKey = null;

			} else {

				try {
					int _isCustomKey = isCustomKey(login);

					if (_isCustomKey == -1) {

						logE("download", "isCustomKey (-1)");
						sendError(id, V_ERROR_ENC_NOT_DEFINED);
						return;
					}

					if (_isCustomKey == 1 && _r_cKeyRepo.getValue() == null) {

						logE("download", "repo custom key is null");
						sendError(id, V_ERROR_ENC_CKEY_NOT_SAVED);
						return;
					}

					if (_isCustomKey == 0 && _r_cKeyRepo.getValue() != null) {
						_r_cKeyRepo.setValue(null);
					}

				} catch (Exception e) {
					logE("download", "isCustomKey (" + e.getMessage() + ")");
					sendError(id, V_ERROR_ENC_CANT_READ);
					return;
				}

				_cKey = _r_cKeyRepo.getValue();
			}

			final String s = _cKey;

			Runnable _r = new Runnable() {

				@Override
				public void run() {

					sendDownloadsStarted(id);

					int _groupId;

					// Download group ids are never recorded in the repository list, unlike device
					// uploads.
					if (groupId == -1) {

						_groupId = HttpClient.createGroupRequest().getId();

						sendDownloadsGIDCreated(id, _groupId);

					} else {
						_groupId = groupId;
					}

					DownloadObjectService _dos = new DownloadObjectService(BackupService.this, login);
					_dos.run(id, _groupId, object, s);

					if (groupId == -1) {

						HttpClient.deleteGroupRequest(_groupId);
						sendDownloadsGIDDeleted(id, _groupId);
					}

					sendDownloadsEnded(id);

					// Runs after sendDownloadsEnded. The path joins destinationPath and
					// versionPath and turns backslashes into the platform separator, e.g. dir\v1
					// becomes dir/v1 on Android.
					runScript(script, (object.destinationPath + object.versionPath).replace('\\', File.separatorChar));
				}
			};

			if (thread) {
				logI("download", "run thread");
				new Thread(_r).start();

			} else {
				logI("download", "run no thread");
				_r.run();
			}

		} catch (NullPointerException e) {
			logE("download", "null exception > " + e.getMessage());
			sendError(id, V_ERROR_NULL);
		}
	}

	/**
	 * Client entry point: a fresh group request, a new thread and an optional script.
	 */
	private void download(final int id, final String login, final DownloadObject object, final String script) {
		download(id, login, -1, object, script, true);
	}

	/**
	 * Uploads one media type, 1 to 8 (messages, photos, videos, images, movies, music, others,
	 * contacts), when the repository has it enabled; any other type does nothing. It is called
	 * with thread false from uploadAllMedia, so the upload itself runs inline.
	 */
	private void uploadMedia(final int id, final String login, final int groupId, final int type, final boolean thread) {

		final int _cType = Connectivity.isConnected(this);
		if (_cType == -1) {
			logE("uploadMedia", "no internet connection");
			sendError(groupId, V_ERROR_INTERNET);
			return;
		}

		final R_String _r_e = new R_String();
		final R_boolean _r_eWifi = new R_boolean();
		final R_String _r_dHostName = new R_String();
		final R_String _r_upload = new R_String();

		getRepository(login, new AManagerRunnable<ObsadexRepository>() {

			@Override
			public void runError(final Exception ex) {
				_r_e.setValue(ex.getMessage());
			}

			@Override
			public void run(final ObsadexRepository r) {

				_r_eWifi.setValue(r.readSyncWifi() && !Connectivity.isConnectedWifi(_cType));

				if (!_r_eWifi.getValue()) {

					_r_dHostName.setValue(r.readDeviceHostName());

					if (_r_dHostName.hasValue()) {

						switch (type) {
							case 1:
								// A non-null value marks the type as enabled. For type 7 the value
								// read is the setting itself and is passed on to build the upload
								// object.
								_r_upload.setValue(r.readUploadMessages() ? "" : null);
								break;
							case 2:
								_r_upload.setValue(r.readUploadPhotos() ? "" : null);
								break;
							case 3:
								_r_upload.setValue(r.readUploadVideos() ? "" : null);
								break;
							case 4:
								_r_upload.setValue(r.readUploadImages() ? "" : null);
								break;
							case 5:
								_r_upload.setValue(r.readUploadMovies() ? "" : null);
								break;
							case 6:
								_r_upload.setValue(r.readUploadMusic() ? "" : null);
								break;
							case 7:
								_r_upload.setValue(r.readUploadOthers());
								break;
							case 8:
								_r_upload.setValue(r.readUploadContacts() ? "" : null);
								break;
						}
					}
				}
			}
		});

		if (_r_e.hasValue()) {
			logE("uploadMedia", _r_e.getValue());
			sendError(groupId, V_ERROR_REPOSITORY);
			return;
		}

		if (_r_eWifi.getValue()) {
			logE("uploadMedia", "no wifi connection");
			sendError(groupId, V_ERROR_WIFI);
			return;
		}

		if (!_r_dHostName.hasValue()) {
			logE("uploadMedia", "repo device host is null");
			sendError(groupId, V_ERROR_DEVICE_HOST);
			return;
		}

		// A disabled type is skipped silently, with no message to clients.
		if (_r_upload.hasValue()) {
			VirtualHost _host = null;

			// If the VirtualHost constructor throws, _host stays null and is still passed to the
			// object builders.
			try {
				_host = new VirtualHost(_r_dHostName.getValue());
			} catch (Exception e) { }

			switch (type) {
				case 1:
					upload(id, login, groupId, CommonHelper.createMessagesUploadObject(this, _host), thread);
					break;
				case 2:
					upload(id, login, groupId, CommonHelper.createPhotosUploadObject(_host), thread);
					break;
				case 3:
					upload(id, login, groupId, CommonHelper.createVideosUploadObject(_host), thread);
					break;
				case 4:
					upload(id, login, groupId, CommonHelper.createImagesUploadObject(_host), thread);
					break;
				case 5:
					upload(id, login, groupId, CommonHelper.createMoviesUploadObject(_host), thread);
					break;
				case 6:
					upload(id, login, groupId, CommonHelper.createMusicUploadObject(_host), thread);
					break;
				case 7:
					upload(id, login, groupId, CommonHelper.createOthersUploadObject(_host, _r_upload.getValue()), thread);
					break;
				case 8:
					upload(id, login, groupId, CommonHelper.createContactsUploadObject(this, _host), thread);
					break;
			}
		}
	}

	/**
	 * Uploads all eight media types inside one shared group request, which is recorded in the
	 * repository list while it exists. Each type goes through uploadMedia with thread false, so
	 * the types run one by one on this Runnable's thread, and each upload reuses the shared group
	 * instead of creating its own.
	 */
	private void uploadAllMedia(final int id, final String login, final boolean thread) {

		final int _cType = Connectivity.isConnected(this);
		if (_cType == -1) {
			logE("uploadAllMedia", "no internet connection");
			sendError(id, V_ERROR_INTERNET);
			return;
		}

		final R_String _r_e = new R_String();
		final R_boolean _r_eWifi = new R_boolean();
		final R_String _r_dHostName = new R_String();

		getRepository(login, new AManagerRunnable<ObsadexRepository>() {

			@Override
			public void runError(final Exception ex) {
				_r_e.setValue(ex.getMessage());
			}

			@Override
			public void run(final ObsadexRepository r) {

				_r_eWifi.setValue(r.readSyncWifi() && !Connectivity.isConnectedWifi(_cType));

				if (!_r_eWifi.getValue()) {
					_r_dHostName.setValue(r.readDeviceHostName());
				}
			}
		});

		if (_r_e.hasValue()) {
			logE("uploadAllMedia", _r_e.getValue());
			sendError(id, V_ERROR_REPOSITORY);
			return;
		}

		if (_r_eWifi.getValue()) {
			logE("uploadAllMedia", "no wifi connection");
			sendError(id, V_ERROR_WIFI);
			return;
		}

		if (!_r_dHostName.hasValue()) {
			logE("uploadAllMedia", "repo device host is null");
			sendError(id, V_ERROR_DEVICE_HOST);
			return;
		}

		Runnable _r = new Runnable() {

			@Override
			public void run() {

				int _groupId = HttpClient.createGroupRequest().getId();
				addGroupRequestId(login, "GR_DEVICE_UPLOAD", _groupId);

				sendUploadsGIDCreated(id, _groupId);

				// i runs from 1 to 8, the type codes uploadMedia accepts.
				for (int i = 1; i < 9; i++) {
					uploadMedia(id, login, _groupId, i, false);
				}

				HttpClient.deleteGroupRequest(_groupId);
				deleteGroupRequestId(login, "GR_DEVICE_UPLOAD", _groupId);

				sendUploadsGIDDeleted(id, _groupId);
			}
		};

		if (thread) {
			logI("uploadAllMedia", "run thread");
			new Thread(_r).start();

		} else {
			logI("uploadAllMedia", "run no thread");
			_r.run();
		}
	}

	/**
	 * Only "contacts" and "messages" start an activity; any other name does nothing, and a null
	 * name or path is only logged.
	 */
	private void runScript(final String name, final String path) {
		if (name == null) {
			logE("runScript", "(name) is null");
			return;
		}

		if (path == null) {
			logE("runScript", "(path) is null");
			return;
		}

		if ("contacts".equals(name)) {
			final Intent _i = new Intent(getBaseContext(), ScriptRestoreContactsActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context.
			_i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_i.putExtra("pl.belvotor.mobile.acitvities.ScriptRestoreContactsActivity.EXTRA_PATH", path);
			startActivity(_i);

		} else if ("messages".equals(name)) {
			final Intent _i = new Intent(getBaseContext(), ScriptRestoreSmsMmsActivity.class);
			_i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			_i.putExtra("pl.belvotor.mobile.acitvities.ScriptRestoreSmsMmsActivity.EXTRA_PATH", path);
			startActivity(_i);
		}
	}

	@Override
	public void onCreate() {
		nM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		// Closes the shared repository and clears the notification keyed by
		// R.string.backup_service_started.
		closeRepository();
		nM.cancel(R.string.backup_service_started);
	}

	@Override
	public IBinder onBind(final Intent intent) {
		// Bound clients talk to IncomingHandler through this Messenger.
		return messenger.getBinder();
	}

	/**
	 * Posts an auto-cancelling notification with only an icon and a text; a null message shows
	 * empty text, and nID decides which earlier notification it replaces.
	 */
	private void showNotification(final int nID, final String message, final boolean error) {

		final NotificationCompat.Builder _nb = new NotificationCompat.Builder(this);
		_nb.setAutoCancel(true);
		_nb.setSmallIcon(error ? R.drawable.ico_notify_small_error : R.drawable.ico_notify_small_app);
		_nb.setContentText(message == null ? "" : message);
		nM.notify(nID, _nb.build());
	}

	/**
	 * Static entry point for start intents. It rejects an intent without EXTRA_ID and takes the
	 * wake lock before startService, so the device stays awake until onStartCommand runs. A null
	 * lock or context ends in the NullPointerException handler, and then the service is not
	 * started.
	 */
	public static void request(final Context context, final Intent intent) {
		if (intent.getIntExtra("pl.belvotor.mobile.services.EXTRA_ID", -1) == -1) {
			LogHelper.logE("BackupService", "request", "invalid intent -- has no ID");
			return;
		}

		try {
			getLock(context.getApplicationContext()).acquire();

			intent.setClass(context, BackupService.class);
			context.startService(intent);

		} catch (NullPointerException e) {
			LogHelper.logE("BackupService", "request", "null exception > " + e.getMessage());
		}
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		// Returns START_REDELIVER_INTENT on every path. It takes the lock when the lock is not
		// held or when the system redelivered the intent.
		final PowerManager.WakeLock _lock = getLock(getApplicationContext());
		if (_lock == null) {
			logE("onStartCommand", "lock is null");
			return START_REDELIVER_INTENT;
		}

		try {
			if (!_lock.isHeld() || (flags & START_FLAG_REDELIVERY) != 0) _lock.acquire();

			final boolean _startOnly = intent.getBooleanExtra(MODE_START_ONLY, false);

			final int _id = intent.getIntExtra("pl.belvotor.mobile.services.EXTRA_ID", -1);
			final String _login = intent.getStringExtra("pl.belvotor.mobile.services.EXTRA_LOGIN");

			// Start-only intents and those missing an id or a login end here after releasing the
			// lock; a missing login logs the same text as a missing id.
			if (_startOnly || _id == -1 || _login == null) {

				if (_startOnly) {
					logI("onStartCommand", "service started");
				} else {
					logE("onStartCommand", "invalid intent -- has no ID");
				}

				if (_lock.isHeld()) {
					_lock.release();
				}
				return START_REDELIVER_INTENT;
			}

			// Scheduling runs synchronously and releases the lock at once. Otherwise the combined
			// upload runs on a new thread that releases the lock in finally, whether it ends
			// normally or throws.
			if (intent.getBooleanExtra("pl.belvotor.mobile.services.EXTRA_SCHEDULE", false)) {

				scheduleTimer(this, _id, _login);

				if (_lock.isHeld()) {
					_lock.release();
				}

			} else {

				new Thread() {

					@Override
					public void run() {
						try {

							// thread false keeps the whole combined upload on this thread, so the
							// lock is held until every type has finished.
							uploadAllMedia(_id, _login, false);

						} catch (Exception e) {

							logE("onStartCommand", "exception > " + e.getMessage());

						} finally {

							if (_lock.isHeld()) {
								_lock.release();
							}
						}
					}
				}.start();
			}

		} catch (NullPointerException e) {
			logE("onStartCommand", "null exception > " + e.getMessage());
		}

		return START_REDELIVER_INTENT;
	}

	/**
	 * Payloads: C_UPLOAD {id, login, UploadObject}, C_DOWNLOAD {id, login, DownloadObject, script
	 * name}, C_UPLOAD_MEDIA and C_SCHEDULE_TIMER {id, login}. A null obj is ignored; any other
	 * shape throws while casting or indexing.
	 */
	class IncomingHandler extends Handler {

		@Override
		public void handleMessage(final Message msg) {
			if (msg == null) return;
			Object[] _objects;

			switch (msg.what) {
				case C_REGISTER_CLIENT:
					registerClient(msg.replyTo);
					return;
				case C_UNREGISTER_CLIENT:
					unregisterClient(msg.replyTo);
					return;
				case C_UPLOAD:
					if (msg.obj != null) {
						_objects = (Object[]) msg.obj;
						upload((Integer) _objects[0], (String) _objects[1], (UploadObject) _objects[2]);
					}
					return;
				case C_DOWNLOAD:
					if (msg.obj != null) {
						_objects = (Object[]) msg.obj;
						download((Integer) _objects[0], (String) _objects[1], (DownloadObject) _objects[2], (String) _objects[3]);
					}
					return;
				case C_UPLOAD_MEDIA:
					if (msg.obj != null) {
						_objects = (Object[]) msg.obj;
						uploadAllMedia((Integer) _objects[0], (String) _objects[1], true);
					}
					return;
				case C_SCHEDULE_TIMER:
					if (msg.obj != null) {
						_objects = (Object[]) msg.obj;
						// After scheduling, break leads on to super.handleMessage, while the other
						// commands return.
						scheduleTimer(BackupService.this, (Integer) _objects[0], (String) _objects[1]);
						break;
					}
					return;
			}

			// Other what values reach Handler's default handling.
			super.handleMessage(msg);
		}
	}

	/**
	 * Cancels any existing alarm, then sets a repeating RTC_WAKEUP alarm that first fires at date,
	 * in wall-clock ms, and then every repeatAfter ms, broadcasting to BackupReceiver with the id
	 * and login.
	 */
	private void setTimer(final Context context, final int id, final String login, final long date, final long repeatAfter) {

		cancelTimer(context, id, login);

		final Intent _intent = new Intent(context, BackupReceiver.class);
		_intent.putExtra("pl.belvotor.mobile.services.EXTRA_ID", id);
		_intent.putExtra("pl.belvotor.mobile.services.EXTRA_LOGIN", login);

		// Extras are not part of PendingIntent matching. With request code 0 this PendingIntent is
		// the same one for every id and login, and FLAG_UPDATE_CURRENT replaces the extras of an
		// existing one.
		final PendingIntent _pi = PendingIntent.getBroadcast(context, 0, _intent, PendingIntent.FLAG_UPDATE_CURRENT);
		final AlarmManager _am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		_am.setRepeating(AlarmManager.RTC_WAKEUP, date, repeatAfter, _pi);
	}

	private void cancelTimer(final Context context, final int id, final String login) {

		final Intent _intent = new Intent(context, BackupReceiver.class);
		_intent.putExtra("pl.belvotor.mobile.services.EXTRA_ID", id);
		_intent.putExtra("pl.belvotor.mobile.services.EXTRA_LOGIN", login);

		// With flags 0, getBroadcast returns the matching existing PendingIntent or creates one,
		// and AlarmManager.cancel removes any alarm set with a matching PendingIntent.
		final PendingIntent _pi = PendingIntent.getBroadcast(context, 0, _intent, 0);
		final AlarmManager _am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
		_am.cancel(_pi);
	}

	/**
	 * Reads the schedule choice: 1 repeats every N minutes, 2 runs daily at a set hour and minute,
	 * 3 runs weekly on a set day, hour and minute, and anything else cancels the alarm. It returns
	 * false on a read error and true otherwise, the cancel case included; only a repository error
	 * is sent to clients. Each scheduled case shows a toast with the first run time.
	 */
	private boolean scheduleTimer(final Context context, final int id, final String login) {

		final R_String _r_e = new R_String();
		final R_int _r_schedule = new R_int();
		final R_int _r_m = new R_int();
		final R_intArray _r_hm = new R_intArray();
		final R_int _r_day = new R_int();

		getRepository(login, new AManagerRunnable<ObsadexRepository>() {

			@Override
			public void runError(final Exception ex) {
				_r_e.setValue(ex.getMessage());
			}

			@Override
			public void run(final ObsadexRepository r) {

				_r_schedule.setValue(r.readScheduleChoose());

				switch (_r_schedule.getValue()) {
					case 1:
						_r_m.setValue(r.readScheduleMinutes());
						break;
					case 2:
						_r_hm.setValue(r.readScheduleHour());
						break;
					case 3:
						_r_day.setValue(CommonHelper.readCalendarDayOfWeek(r.readScheduleDay()));
						_r_hm.setValue(r.readScheduleDayHour());
						break;
				}
			}
		});

		if (_r_e.hasValue()) {
			logE("scheduleTimer", _r_e.getValue());
			sendError(id, V_ERROR_REPOSITORY);
			return false;
		}

		switch (_r_schedule.getValue()) {
			case 1:

				// The stored value is an index into two lists: below MINUTES.length it picks
				// MINUTES directly, otherwise it picks HOURS and converts the hours to minutes.
				// E.g. with four MINUTES entries, index 5 picks HOURS[1] * 60. The repeat is
				// minutes * 60000 ms, so 30 minutes repeat every 1,800,000 ms.
				if (_r_m.getValue() == -1) {
					logE("scheduleTimer", "minutes reading error");
					return false;
				} else if (_r_m.getValue() < ScheduleMinutesAdapter.MINUTES.length) {
					_r_m.setValue(ScheduleMinutesAdapter.MINUTES[_r_m.getValue()]);
				} else {
					_r_m.setValue(ScheduleMinutesAdapter.HOURS[_r_m.getValue() - ScheduleMinutesAdapter.MINUTES.length] * 60);
				}

				// The first run time is the helper's calendar advanced by the interval, with
				// seconds set to zero.
				CommonHelper.setCalendarTime(-1);
				CommonHelper.addCalendarMinutes(_r_m.getValue());
				CommonHelper.setCalendarSeconds(0);
				final long _date = CommonHelper.getCalendarTime();

				CommonHelper.showToast(context, context.getString(R.string.schedule_data_next_upload) + ": " + CommonHelper.getStringFromDate(_date));

				setTimer(context, id, login, _date, _r_m.getValue() * 60000);
				break;
			case 2:

				if (_r_hm.getValue() == null) {
					logE("scheduleTimer", "hour reading error");
					return false;
				}

				CommonHelper.setCalendarTime(-1);
				CommonHelper.setCalendarHours(_r_hm.getValue()[0]);
				CommonHelper.setCalendarMinutes(_r_hm.getValue()[1]);
				CommonHelper.setCalendarSeconds(0);

				// A time already past is moved one day at a time until it lies in the future; the
				// repeat is 86,400,000 ms.
				while (CommonHelper.getCalendarTime() < System.currentTimeMillis()) {
					CommonHelper.addCalendarDays(1);
				}

				final long _date_d = CommonHelper.getCalendarTime();

				CommonHelper.showToast(context, context.getString(R.string.schedule_data_next_upload) + ": " + CommonHelper.getStringFromDate(_date_d));

				setTimer(context, id, login, _date_d, 24 * 60 * 60 * 1000);
				break;
			case 3:

				if (_r_day.getValue() == -1) {
					logE("scheduleTimer", "day reading error");
					return false;
				}

				if (_r_hm.getValue() == null) {
					logE("scheduleTimer", "day-hour reading error");
					return false;
				}

				CommonHelper.setCalendarTime(-1);
				CommonHelper.setCalendarDayOfWeek(_r_day.getValue());
				CommonHelper.setCalendarHours(_r_hm.getValue()[0]);
				CommonHelper.setCalendarMinutes(_r_hm.getValue()[1]);
				CommonHelper.setCalendarSeconds(0);

				// Steps a week at a time until the chosen weekday and time lie in the future; the
				// repeat is 604,800,000 ms, which still fits in an int.
				while (CommonHelper.getCalendarTime() < System.currentTimeMillis()) {
					CommonHelper.addCalendarDays(7);
				}

				final long _date_dow = CommonHelper.getCalendarTime();

				CommonHelper.showToast(context, context.getString(R.string.schedule_data_next_upload) + ": " + CommonHelper.getStringFromDate(_date_dow));

				setTimer(context, id, login, _date_dow, 24 * 60 * 60 * 1000 * 7);
				break;
			// Any other choice cancels the alarm for this id and login.
			default:
				cancelTimer(context, id, login);
				break;
		}

		return true;
	}
}
