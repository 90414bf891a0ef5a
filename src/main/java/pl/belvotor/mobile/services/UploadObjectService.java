/*
 * Uploads every file found under one backup object's path to remote storage, one file at a time,
 * and reports each stage both to the owning BackupService and as Android notifications. run drives
 * the whole job: it starts a keep-alive thread, collects the files, uploads each one with an
 * UploadListener that draws per-file progress, then posts a summary. The running flag is shared
 * between run and the keep-alive thread, which stops once run clears it on either of its return
 * paths.
 */
package pl.belvotor.mobile.services;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.obsadex.client.net.helper.SessionHelper;
import com.obsadex.client.net.repository.helper.RepositoryHelper;
import com.obsadex.client.net.storage.helper.RemoteStorageUploadOld;
import com.obsadex.client.net.storage.io.listener.AUploadListener;
import com.obsadex.common.conversion.CollectionConverter;
import com.obsadex.common.conversion.SizeConverter;
import com.obsadex.common.diagnostics.CErrorType;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.managers.session.SessionManager;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.mobile.utils.LogHelper;
import pl.belvotor.mobile.utils.ObsadexExceptionHelper;
import pl.belvotor.mobile.utils.directoryreader.DirectoryReader;
import pl.belvotor.mobile.utils.directoryreader.DirectoryReaderResult;
import pl.belvotor.mobile.utils.notification.Notification;

public class UploadObjectService
{
	private final String className;
	private final BackupService service;
	private final Notification notification;
	private final String login;
	/**
	 * Set by run for the length of one job and read by the thread started in sessionTime, which
	 * loops until it becomes false.
	 */
	private boolean running;

	public UploadObjectService(final BackupService service, final String login)
	{
		this.service = service;
		this.login = login;
		notification = new Notification(service);
		className = getClass().getSimpleName();
	}

	private void logE(final String fName, final String error)
	{
		LogHelper.logE(className, fName, error);
	}

	/**
	 * Looks up the session for this login through SessionManager; it is fetched again for every
	 * upload and every keep-alive call rather than held in a field.
	 */
	private SessionHelper getSession() throws Exception
	{
		return SessionManager.getInstance().getSession(service, login);
	}

	/**
	 * Keeps the remote session alive while running is true. The thread wakes each second and, once
	 * 15 minutes have passed, calls RepositoryHelper.getCurrentTime. The first call comes 15
	 * minutes after start, not at once, and failures are only logged while the loop goes on.
	 */
	private void sessionTime()
	{
		(new Thread()
		{
			@Override
			public void run()
			{
				long _currentTime = System.currentTimeMillis();
				long _sessionTime = (_currentTime + 15L * 60L * 1000L); // 15
																		// m
				while (running)
				{
					// Example: started at time t, the deadline is t + 900000 ms; the call fires on
					// the first tick after that, and the new deadline is set 15 minutes past that
					// tick.
					if (_sessionTime < _currentTime)
					{
						_sessionTime = (_currentTime + 15L * 60L * 1000L); // 15
																			// m
						try
						{
							RepositoryHelper.getCurrentTime(0, getSession());
						}
						catch (final Exception e)
						{
							logE("sessionTime", e.getMessage());
						}
					}
					try
					{
						// Interruption is swallowed, so the loop ends only when running turns
						// false.
						Thread.sleep(1000);
					}
					catch (final InterruptedException e)
					{
					}
					_currentTime = System.currentTimeMillis();
				}
			}
		}).start();
	}

	/**
	 * Runs one upload job and returns the uploaded and total counts, the failed paths with their
	 * messages, and the last file's error message. id tags service callbacks and the error and
	 * summary notifications; groupId and cKey go to the uploader. running must be set before
	 * sessionTime, or the thread's loop would not start.
	 */
	protected UploadDownloadResult run(final int id, final int groupId, final UploadObject object, final String cKey)
	{
		running = true;
		sessionTime();
		// The briefcase host shows a localized label, and the project name is blank when it is
		// missing or GLOBAL.
		final String _hName = ("BRIEFCASE_HOST_NAME".equals(object.host.getHostName())) ? service
				.getString(R.string.briefcase) : object.host.getHostName();
		final String _pName = ((object.projectName == null) || ("GLOBAL".equals(object.projectName))) ? "" : object.projectName;
		DirectoryReaderResult _collection;
		// 1. collect files
		try
		{
			service.sendUploadCollectPathStarted(id);
			// object.type == 0 sets DirectoryReader's third flag. The result supplies the file
			// paths for the loop and the total in every "i / n" counter.
			_collection = DirectoryReader.findFiles(object.path, object.type, (object.type == 0), true);
			service.sendUploadCollectPathEnded(id, _collection);
		}
		catch (final ObsadexException e)
		{
			// A collection failure ends the job early: it posts an error notification, clears
			// running so the keep-alive thread stops, and returns zero counts with the message.
			service.sendUploadCollectPathError(id, e);
			notification
					.showNotification(
							id,
							R.drawable.ico_notify_small_error,
							R.drawable.ico_notify_error,
							null,
							service.getString(R.string.file_uploading),
							_hName,
							_pName,
							service.getString(R.string.collecting_files_problem),
							"",
							ObsadexExceptionHelper.translateError(service, e.getMessage()),
							CommonHelper.getSimpleStringFromDate(new Date()));
			running = false;
			return new UploadDownloadResult(0, 0, null, null, e.getMessage());
		}
		// 2. upload
		int _uploadedFiles = 0;
		int _errorsCount = 0;
		ObsadexException _e = null;
		// A fresh notification id shared by every file's progress and success notification, so
		// each one replaces the last; it is cancelled on a failure and before the summary.
		final int _nIDG = StateManager.getInstance().getNextSequence();
		final ArrayList<String> _paths = new ArrayList<String>();
		final ArrayList<String> _errors = new ArrayList<String>();
		for (int i = 0; i < _collection.getFilesCount(); i++)
		{
			final String _path = _collection.getFilesPaths()[i];
			// A 48x48 thumbnail is decoded for each file and reused by the listener and the
			// success notification.
			final Bitmap _thumb = CommonHelper.decodeSampledBitmapFromPath(_path, 48, 48);
			service.sendUploadStarted(id, object.host.getHostName(), _path);
			// Reset for each file, so after the loop _e holds only the outcome of the last file
			// attempted.
			_e = null;
			// get path
			final String _obsadexPathPrefix;
			// Keeps subfolders below object.path: with path /sdcard/DCIM and file
			// /sdcard/DCIM/Camera/a.jpg the prefix becomes obsadexPathPrefix + "/Camera", while
			// /sdcard/DCIM/a.jpg adds an empty string. When object.path is the file itself, the
			// separator lies before its length and the plain prefix is used.
			final int _pathNameIdx = _path.lastIndexOf(File.separatorChar);
			if ((_pathNameIdx != -1) && (_pathNameIdx >= object.path.length()))
			{
				_obsadexPathPrefix = object.obsadexPathPrefix + _path.substring(object.path.length(), _pathNameIdx);
			}
			else
			{
				_obsadexPathPrefix = object.obsadexPathPrefix;
			}
			try
			{
				// The mode argument is 3 for the briefcase host, otherwise 1 with a cKey and 0
				// without. The type argument is 0 for object types 1 to 3 and 2 for any other
				// type. Any exception is wrapped into an ObsadexException and counted.
				RemoteStorageUploadOld.uploadRegularFile(
						groupId,
						getSession(),
						object.host,
						object.projectName,
						_obsadexPathPrefix,
						_path,
						null,
						new UploadListener(_nIDG, _thumb, object.host.getHostName(), _hName, _pName, _path, (i + 1 + " / " + _collection
								.getFilesCount())),
						("BRIEFCASE_HOST_NAME".equals(object.host.getHostName())) ? 3
								: ((cKey == null) ? 0
										: 1),
						cKey,
						((object.type >= 1) && (object.type <= 3)) ? 0
								: 2,
						1);
				_uploadedFiles++;
			}
			catch (final Exception e)
			{
				_e = ObsadexException.newInstance(e);
				_errorsCount++;
			}
			if (_e == null)
			{
				service.sendUploadEnded(id, object.host.getHostName(), _path);
				notification
						.showNotification(
								_nIDG,
								R.drawable.ico_notify_small_upload,
								R.drawable.ico_notify_upload,
								_thumb,
								service.getString(R.string.file_uploading),
								_hName,
								_pName,
								service.getString(R.string.file_uploaded_successfully, _path),
								(i + 1) + " / " + _collection.getFilesCount(),
								"",
								CommonHelper.getSimpleStringFromDate(new Date()));
			}
			else
			{
				((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(_nIDG);
				// An aborted group request stops the whole loop without adding the file to the
				// failure lists or sending an error callback; _e keeps the abort, so the summary
				// shows it as canceled.
				if (ObsadexExecutionException.hasError(_e, CErrorType.GROUP_REQUEST_ABORTED))
				{
					break;
				}
				_paths.add(_path);
				_errors.add(_e.getMessage());
				service.sendUploadError(id, object.host.getHostName(), _path, _e);
				LogHelper.logE("UploadObjectService", "run", _e.getMessage());
				notification.showNotification(id, R.drawable.ico_notify_small_error, R.drawable.ico_notify_error, null, service
						.getString(R.string.file_uploading), _hName, _pName, service.getString(R.string.file_upload_problem, _path), (i + 1)
						+ " / " + _collection.getFilesCount(),
						(ObsadexExecutionException.hasError(_e, CErrorType.GROUP_REQUEST_ABORTED)) ? service.getString(R.string.canceled)
								: _e.getMessage(),
						CommonHelper.getSimpleStringFromDate(new Date()));
			}
		}
		// 3. show general notification
		((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(_nIDG);
		// The icons switch to the error set as soon as any file has failed.
		final int _notificationImageId = (_errorsCount == 0) ? R.drawable.ico_notify_small_app : R.drawable.ico_notify_small_error;
		final int _imageId = (_errorsCount == 0) ? R.drawable.ico_app : R.drawable.ico_notify_error;
		// Blank when nothing was uploaded; for example, 3 of 5 files gives "3 / 5".
		final String _fCount = (_uploadedFiles == 0) ? "" : (_uploadedFiles + " / " + _collection.getFilesCount());
		// Built from the last _e only, so it is empty if the last file succeeded, even after
		// earlier failures, and reads as canceled after an abort.
		final String _eMessage = (_e == null) ? "" : (ObsadexExecutionException.hasError(_e, CErrorType.GROUP_REQUEST_ABORTED)) ? service
				.getString(R.string.canceled) : _e.getMessage();
		final String _message;
		// With no upload the message is "no file", which includes an empty collection where 0
		// equals 0; with every file uploaded it is "uploaded"; in every other case it is "not
		// all".
		if (_uploadedFiles == 0)
		{
			_message = service.getString(R.string.files_uploaded_no_file);
		}
		else if (_uploadedFiles == _collection.getFilesCount())
		{
			_message = service.getString(R.string.files_uploaded);
		}
		else
		{
			_message = service.getString(R.string.files_uploaded_not_all);
		}
		notification.showNotification(
				id,
				_notificationImageId,
				_imageId,
				null,
				service.getString(R.string.file_uploading),
				_hName,
				_pName,
				_message,
				_fCount,
				_eMessage,
				CommonHelper.getSimpleStringFromDate(new Date()));
		// Cleared so the keep-alive thread exits within about one second.
		running = false;
		// Failure arrays are null rather than empty when nothing failed.
		return new UploadDownloadResult(_uploadedFiles, _collection.getFilesCount(), (_paths.size() == 0) ? null
				: CollectionConverter.toArray(_paths), (_errors.size() == 0) ? null : CollectionConverter.toArray(_errors),
				(_e == null) ? null : _e.getMessage());
	}

	/**
	 * Progress callback for one file's upload. It holds the fixed notification text built in run
	 * and the shared group id, and only updatedUpload acts on a callback.
	 */
	class UploadListener extends AUploadListener
	{
		private final int nID;
		private final int notificationImageId;
		private final int imageId;
		private final Bitmap image;
		private final String title;
		private final String hName;
		private final String hPName;
		private final String pName;
		private final String fName;
		private final String extra;

		public UploadListener(final int nID, final Bitmap image, final String hName, final String hPName, final String pName,
				final String fName, final String extra)
		{
			this.nID = nID;
			notificationImageId = R.drawable.ico_notify_small_upload;
			imageId = R.drawable.ico_notify_upload;
			this.image = image;
			title = service.getString(R.string.file_uploading);
			this.hName = hName;
			this.hPName = hPName;
			this.pName = pName;
			this.fName = fName;
			this.extra = extra;
		}

		@Override
		public void updatedPrepared(final long tTrans, final long tSize, final byte tPercent)
		{
			return;
		}

		@Override
		public void updatedPartUpload(final long tTrans, final long tSize, final byte tPercent)
		{
			return;
		}

		@Override
		public void updatedUpload(final long tTrans, final long tSize, final byte tPercent)
		{
			// Each update sends the percent to the service under nID and rewrites the group
			// notification with the transferred size, the percent and the total size formatted by
			// SizeConverter.
			service.sendUploadProgress(nID, hName, fName, tPercent, (byte) -1);
			notification.showNotification(nID, notificationImageId, imageId, image, title, hPName, pName, fName, extra, null, SizeConverter
					.getFileSize(tTrans) + " (" + tPercent + "%) / " + SizeConverter.getFileSize(tSize));
		}
	}
}
