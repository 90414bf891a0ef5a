/*
 * Restores files from a remote repository to local storage on behalf of a BackupService, reporting
 * each stage both as service callbacks (the send* methods) and as notifications. run starts a
 * keep-alive thread tied to the running flag, then collects the paths under the requested
 * repository path, either from a host or from a briefcase share. It downloads each path in turn,
 * optionally moving its local target under versionPath. Per-file progress flows through
 * DownloadListener into one progress notification id, which is cancelled at the end and followed
 * by a summary under the caller's id. An aborted group request ends the loop early, while other
 * per-file failures are counted and the loop goes on.
 */
package pl.belvotor.mobile.services;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.obsadex.client.net.helper.SessionHelper;
import com.obsadex.client.net.repository.VersionInfo;
import com.obsadex.client.net.repository.helper.RepositoryHelper;
import com.obsadex.client.net.storage.helper.RestoreHelper;
import com.obsadex.client.net.storage.io.listener.ADownloadListener;
import com.obsadex.common.conversion.SizeConverter;
import com.obsadex.common.diagnostics.CErrorType;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.utils.Path;

import java.util.Date;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.managers.session.SessionManager;
import pl.belvotor.mobile.managers.state.StateManager;
import pl.belvotor.mobile.repository.ObsadexBriefcaseShareFileInfo;
import pl.belvotor.mobile.repository.ObsadexBriefcaseShareFilesInfo;
import pl.belvotor.mobile.repository.ObsadexFilesInfo;
import pl.belvotor.mobile.utils.CommonHelper;
import pl.belvotor.mobile.utils.LogHelper;
import pl.belvotor.mobile.utils.notification.Notification;

public class DownloadObjectService {
    private final BackupService service;
    private final String login;
    private final Notification notification;

    /**
     * Simple class name, used as the tag for every logE call from this instance.
     */
    private final String className;
    /**
     * True while run is working: the thread started by sessionTime loops until it reads false, so
     * each exit from run resets it.
     */
    private boolean running;

    public DownloadObjectService(final BackupService service, final String login) {
        this.service = service;
        this.login = login;

        this.notification = new Notification(service);
        this.className = this.getClass().getSimpleName();
    }

    private void logE(final String fName, final String error) {
        LogHelper.logE(className, fName, error);
    }

    /**
     * Asks the SessionManager singleton for the session of this service and login on every call,
     * so the ping thread and run both use whatever session it currently holds; any failure reaches
     * the caller as an exception.
     */
    private SessionHelper getSession() throws Exception {
        return SessionManager.getInstance().getSession(service, login);
    }


    // Keeps the session alive while a download is running by pinging the server every 15 minutes.
    private void sessionTime() {
        // Started and never joined, so run does not wait for it; it ends within about a second
        // after running turns false.
        new Thread() {
            @Override
            public void run() {
                long _currentTime = System.currentTimeMillis();
                // 900000 ms is 15 minutes, so the first ping comes only after that long, not at
                // start.
                long _sessionTime = _currentTime + 900000;

                while (running) {
                    // _currentTime is refreshed only after each one-second sleep, so a ping fires
                    // at most about a second late, and the next deadline is counted from this
                    // ping.
                    if (_sessionTime < _currentTime) {
                        _sessionTime = (_currentTime + 900000);
                        try {
                            // The deadline is moved before the call, so a failed ping is only
                            // logged and the next try comes 15 minutes later rather than every
                            // second.
                            RepositoryHelper.getCurrentTime(0, getSession());
                        } catch (Exception e) {
                            logE("sessionTime", e.getMessage());
                        }
                    }

                    try {
                        // An interrupt is swallowed, so the only way to stop this thread is
                        // clearing running.
                        Thread.sleep(1000);
                    } catch (InterruptedException ignored) {
                    }

                    _currentTime = System.currentTimeMillis();

                }
            }
        }.start();

    }



    /**
     * Both destinationPath and obsadexPath must be non-null, otherwise nothing is reported. A null
     * shareUID selects the plain host path; otherwise the briefcase-share path is used.
     */
    protected void run(final int id, final int groupId, final DownloadObject object, final String cKey) {

        // running must be true before sessionTime starts the thread, or its loop would see false
        // and end at once.
        this.running = true;
        sessionTime();

        // Returns early after clearing running, so the keep-alive thread just started stops as
        // well.
        if (object.destinationPath == null || object.obsadexPath == null) {
            this.running = false;
            return;
        }

        // Host label shown in every notification: the localized briefcase title, "share: " plus
        // the host name for either share host model, or the plain host name.
        final String _hName;
        if (object.hostId == CommonHelper.BRIEFCASE_HOST_MODEL.getId()) {
            _hName = service.getString(R.string.briefcase);
        } else if (object.hostId == CommonHelper.SHARES_OWNER_HOST_MODEL.getId()
                || object.hostId == CommonHelper.SHARES_MEMBER_HOST_MODEL.getId()) {
            _hName = service.getString(R.string.share) + ": " + object.host.getHostName();
        } else {
            _hName = object.host.getHostName();
        }

        final String _pName;
        // Both a missing project and the project named GLOBAL give an empty project label.
        if (object.projectName == null || "GLOBAL".equals(object.projectName)) {
            _pName = "";
        } else {
            _pName = object.projectName;
        }

        // Shared by both branches and read by the summary: success and error counts, and _e, which
        // holds the last attempted file's exception, or null if that file succeeded.
        int _downloadedFiles = 0;
        int _errorsCount = 0;
        ObsadexException _e = null;
        SessionHelper _session;
        String _oFPath;
        String _s;
        String _vPath;
        // Keeps the target of the last processed file, so the summary can show a local path when
        // exactly one file was involved.
        String _versionPath = null;
        int _nIDG;
        int _notificationImageId;
        int _imageId;
        String _fCount;
        String _eMessage;
        String _message;

        if (object.shareUID == null) {
            // Collect phase: the service hears that collection started, then either
            // sendDownloadCollectPathEnded with the result or sendDownloadCollectPathError.
            this.service.sendDownloadCollectPathStarted(id);
            final ObsadexFilesInfo _collection;
            try {
                _session = getSession();
                _collection = SessionManager.getInstance().collectObsadexFilesInfo(_session, groupId, object.host.getHostName(), object.projectName, new String[]{object.obsadexPath}, false);
            } catch (final Exception e) {
                this.logE("run", e.getMessage());
                // On failure the error notification goes under the caller's id, no download is
                // tried, and run returns with running cleared.
                this.service.sendDownloadCollectPathError(id, ObsadexException.newInstance(e));
                this.notification.showNotification(id, R.drawable.ico_notify_small_error, R.drawable.ico_notify_error, null, service.getString(R.string.file_downloading), _hName, _pName, service.getString(R.string.collecting_files_problem), "", e.getMessage(), CommonHelper.getSimpleStringFromDate(new Date()));
                this.running = false;
                return;
            }
            this.service.sendDownloadCollectPathEnded(id, _collection);


            // A fresh sequence number for the per-file progress notification, kept apart from id,
            // which the summary uses.
            _nIDG = StateManager.getInstance().getNextSequence();
            for (int i = 0; i < _collection.size; i++) {


                _oFPath = _collection.oFPaths[i];
                if (object.versionPath == null) {
                    // With no versionPath each file goes to its own repository path.
                    _versionPath = _oFPath;
                } else {
                    // Each collected path is expected to begin with obsadexPath. Example: obsadexPath
                    // "C:\Docs\", file "C:\Docs\a.txt", versionPath "D:\Old" gives "D:\Old\a.txt".
                    _s = _oFPath.substring(object.obsadexPath.length());
                    // An empty remainder means the file is obsadexPath itself, so versionPath is
                    // used unchanged with no separator added.
                    if (object.versionPath.endsWith("\\") || _s.length() == 0) {
                        _versionPath = object.versionPath + _s;
                    } else {
                        _versionPath = object.versionPath + "\\" + _s;
                    }
                }

                // null share argument marks a host download; the share branch passes the share UID
                // string here.
                this.service.sendDownloadStarted(id, object.host.getHostName(), _oFPath, null);

                _e = null;
                try {
                    // Receives both the repository path and the mapped _versionPath; the listener
                    // shows the position label, e.g. "3 / 10" for the third of ten files.
                    RestoreHelper.downloadLatestVersion(groupId, _session, cKey, null, object.host, object.projectName, _oFPath, object.destinationPath, _versionPath, new DownloadListener(_nIDG, null, object.host.getHostName(), _hName, _pName, _oFPath, null, (i + 1) + " / " + _collection.size));
                    // Counted only when the call returns without an exception.
                    _downloadedFiles++;
                } catch (final Exception e) {
                    _e = ObsadexException.newInstance(e);
                    _errorsCount++;
                }

                // On success the progress notification _nIDG is reused for the per-file result,
                // with the local path built from _versionPath when a versionPath is set.
                if (_e == null) {
                    this.service.sendDownloadEnded(id, object.host.getHostName(), _oFPath, null);
                    this.notification.showNotification(_nIDG, R.drawable.ico_notify_small_download, R.drawable.ico_notify_download,
                            null, service.getString(R.string.file_downloading), _hName, _pName,
                            service.getString(R.string.file_downloaded_successfully, (object.versionPath == null) ? Path.convertToLocalPath(object.destinationPath, _oFPath, false) : Path.convertToLocalPath(object.destinationPath, _versionPath, false)),
                            (i + 1) + " / " + _collection.size, "", CommonHelper.getSimpleStringFromDate(new Date()));
                } else {
                    ((NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(_nIDG);
                    // An aborted group request ends the loop with no per-file error report; the
                    // files left are neither tried nor counted, so the summary shows fewer than
                    // all.
                    if (ObsadexExecutionException.hasError(_e, CErrorType.GROUP_REQUEST_ABORTED)) {
                        break;
                    } else {
                        LogHelper.logE("DownloadObjectService", "run", _versionPath + "  >  " + _e.getMessage());
                        this.service.sendDownloadError(id, object.host.getHostName(), _oFPath, null, _e);
                        // Posted under the caller's id, the same id the summary uses at the end.
                        this.notification.showNotification(id, R.drawable.ico_notify_small_error, R.drawable.ico_notify_error, null, service.getString(R.string.file_downloading), _hName, _pName, service.getString(R.string.file_downloaded_successfully, (object.versionPath == null) ? Path.convertToLocalPath(object.destinationPath, _oFPath, false) : Path.convertToLocalPath(object.destinationPath, _versionPath, false)), (i + 1) + " / " + _collection.size, ObsadexExecutionException.hasError(_e, CErrorType.GROUP_REQUEST_ABORTED) ? service.getString(R.string.canceled) : _e.getMessage(), CommonHelper.getSimpleStringFromDate(new Date()));
                    }
                }
            }
            ((NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(_nIDG);


            // Summary icons: app icons when no file failed, error icons when any failed, even if
            // others succeeded. Example: 10 files with 2 errors gives error icons, count "8 / 10"
            // and the not-all message.
            if (_errorsCount == 0) {
                _notificationImageId = R.drawable.ico_notify_small_app;
            } else {
                _notificationImageId = R.drawable.ico_notify_small_error;
            }
            if (_errorsCount == 0) {
                _imageId = R.drawable.ico_app;
            } else {
                _imageId = R.drawable.ico_notify_error;
            }
            // An empty count when nothing was downloaded, rather than "0 / n".
            if (_downloadedFiles == 0) {
                _fCount = "";
            } else {
                _fCount = _downloadedFiles + " / " + _collection.size;
            }
            // Taken from the last attempted file only: if an earlier file failed and the last one
            // succeeded, no error text is shown.
            if (_e == null) {
                _eMessage = "";
            } else {
                if (ObsadexExecutionException.hasError(_e, CErrorType.GROUP_REQUEST_ABORTED)) {
                    _eMessage = service.getString(R.string.canceled);
                } else {
                    _eMessage = _e.getMessage();
                }
            }
            // Three cases: none, all (downloaded equals collection size) or some of the files.
            if (_downloadedFiles == 0) {
                _message = service.getString(R.string.files_downloaded_no_file);
            } else if (_downloadedFiles == _collection.size) {
                _message = service.getString(R.string.files_downloaded);
            } else {
                _message = service.getString(R.string.files_downloaded_not_all);
            }

            // The last argument is a local path only when the collection held one file and it was
            // downloaded, otherwise null.
            this.notification.showNotification(id, _notificationImageId, _imageId, null, service.getString(R.string.file_downloading), _hName, _pName, _message, _fCount, _eMessage, CommonHelper.getSimpleStringFromDate(new Date()), (_collection.size == 1 && _downloadedFiles == 1) ? Path.convertToLocalPath(object.destinationPath, _versionPath, false) : null);
        } else {
            this.service.sendDownloadCollectPathStarted(id);
            final ObsadexBriefcaseShareFilesInfo _collection;
            try {
                _session = getSession();
                // Shares are addressed as "<shareUID>:<obsadexPath>".
                _collection = SessionManager.getInstance().collectBriefcaseShareObsadexFilesInfo(_session, groupId, new String[]{object.shareUID.toString().concat(":").concat(object.obsadexPath)});
            } catch (final Exception e) {
                this.logE("run", e.getMessage());
                this.service.sendDownloadCollectPathError(id, ObsadexException.newInstance(e));
                this.notification.showNotification(id, R.drawable.ico_notify_small_error, R.drawable.ico_notify_error, null, service.getString(R.string.file_downloading), _hName, _pName, service.getString(R.string.collecting_files_problem), "", e.getMessage(), CommonHelper.getSimpleStringFromDate(new Date()));
                this.running = false;
                return;
            }
            this.service.sendDownloadCollectPathEnded(id, _collection);


            VersionInfo _vInfo;
            _nIDG = StateManager.getInstance().getNextSequence();
            // The label lets an abort leave both the loop over share entries and the inner loop
            // over their paths.
            shares:
            for (ObsadexBriefcaseShareFileInfo _oBSFInfo : _collection.oBSFInfos) {
                for (int i = 0; i < _collection.size; i++) {
                    _oFPath = _oBSFInfo.oFPaths[i];
                    // Reset for each file, so a failure before they are computed leaves null
                    // rather than the previous file's values in the error report.
                    _versionPath = null;
                    _vPath = null;

                    this.service.sendDownloadStarted(id, object.host.getHostName(), _oFPath, object.shareUID.toString());

                    _e = null;
                    try {
                        // The version found here is the one handed to downloadVersionFromShare, so
                        // the download targets exactly that version.
                        _vInfo = (VersionInfo) RepositoryHelper.getBriefcaseShareFileLatestVersion(groupId, _oFPath, _oBSFInfo.shareUID, _session);
                        // An empty path means the share entry is a single file: its name is the
                        // part after the last backslash of the version path, or the whole path if
                        // there is none, and the version's path is cleared. Example:
                        // "Docs\report.pdf" gives "report.pdf".
                        if (_oFPath.length() == 0 && _vInfo.getPath().length() > 0) {
                            _vPath = _vInfo.getPath().substring(_vInfo.getPath().lastIndexOf("\\") + 1);
                            _vInfo.setPath("");
                        } else {
                            _vPath = _oFPath;
                        }
                        // versionPathOrg is replaced by versionPath. With no versionPath the
                        // file keeps its own path.
                        // Example: "Share\a.txt" with versionPathOrg "Share\" and versionPath
                        // "Out" gives "Out\a.txt".
                        if (object.versionPath == null) {
                            _versionPath = _vPath;
                        } else {
                            // _vPath must be at least as long as versionPathOrg, otherwise
                            // substring throws and the catch below counts it as this file's error.
                            _s = _vPath.substring(object.versionPathOrg.length());
                            if (object.versionPath.endsWith("\\") || _s.length() == 0) {
                                _versionPath = object.versionPath + _s;
                            } else {
                                _versionPath = object.versionPath + "\\" + _s;
                            }
                        }
                        // The listener shows _vPath, not the empty share-root path, and carries
                        // the share UID for progress callbacks.
                        RestoreHelper.downloadVersionFromShare(groupId, _session, object.shareUID, _vInfo, object.destinationPath, _versionPath, new DownloadListener(_nIDG, null, object.host.getHostName(), _hName, _pName, _vPath, object.shareUID.toString(), (i + 1) + " / " + _collection.size));
                        _downloadedFiles++;
                    } catch (final Exception e) {
                        _e = ObsadexException.newInstance(e);
                        _errorsCount++;
                    }

                    if (_e == null) {
                        // Same reporting as the host branch, but with the share UID and with true
                        // as the last argument to convertToLocalPath.
                        this.service.sendDownloadEnded(id, object.host.getHostName(), _oFPath, object.shareUID.toString());

                        this.notification.showNotification(_nIDG, R.drawable.ico_notify_small_download, R.drawable.ico_notify_download,
                                null, service.getString(R.string.file_downloading), _hName, _pName,
                                service.getString(R.string.file_downloaded_successfully, (object.versionPath == null) ? Path.convertToLocalPath(object.destinationPath, _vPath, true) : Path.convertToLocalPath(object.destinationPath, _versionPath, true)),
                                (i + 1) + " / " + _collection.size, "", CommonHelper.getSimpleStringFromDate(new Date()));
                    } else {
                        ((NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(_nIDG);
                        if (ObsadexExecutionException.hasError(_e, CErrorType.GROUP_REQUEST_ABORTED)) {
                            // Leaves both loops; no further share info is processed.
                            break shares;
                        } else {
                            // Per-file failures other than an abort are reported with the share
                            // UID and the loop moves on to the next path.
                            this.service.sendDownloadError(id, object.host.getHostName(), _oFPath, object.shareUID.toString(), _e);
                            this.notification.showNotification(id, R.drawable.ico_notify_small_error, R.drawable.ico_notify_error, null, service.getString(R.string.file_downloading), _hName, _pName, service.getString(R.string.file_downloaded_successfully, (object.versionPath == null) ? Path.convertToLocalPath(object.destinationPath, _vPath, true) : Path.convertToLocalPath(object.destinationPath, _versionPath, true)), (i + 1) + " / " + _collection.size, ObsadexExecutionException.hasError(_e, CErrorType.GROUP_REQUEST_ABORTED) ? service.getString(R.string.canceled) : _e.getMessage(), CommonHelper.getSimpleStringFromDate(new Date()));
                        }
                    }
                }
            }
            ((NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(_nIDG);


            // Summary values follow the same rules as in the host branch.
            if (_errorsCount == 0) {
                _notificationImageId = R.drawable.ico_notify_small_app;
            } else {
                _notificationImageId = R.drawable.ico_notify_small_error;
            }
            if (_errorsCount == 0) {
                _imageId = R.drawable.ico_app;
            } else {
                _imageId = R.drawable.ico_notify_error;
            }
            if (_downloadedFiles == 0) {
                _fCount = "";
            } else {
                _fCount = _downloadedFiles + " / " + _collection.size;
            }
            if (_e == null) {
                _eMessage = "";
            } else {
                if (ObsadexExecutionException.hasError(_e, CErrorType.GROUP_REQUEST_ABORTED)) {
                    _eMessage = service.getString(R.string.canceled);
                } else {
                    _eMessage = _e.getMessage();
                }
            }
            if (_downloadedFiles == 0) {
                _message = service.getString(R.string.files_downloaded_no_file);
            } else if (_downloadedFiles == _collection.size) {
                _message = service.getString(R.string.files_downloaded);
            } else {
                _message = service.getString(R.string.files_downloaded_not_all);
            }

            // Unlike the host branch, the local path is also given only when the last attempt
            // ended without an error.
            this.notification.showNotification(id, _notificationImageId, _imageId, null, service.getString(R.string.file_downloading), _hName, _pName, _message, _fCount, _eMessage, CommonHelper.getSimpleStringFromDate(new Date()), (_collection.size == 1 && _downloadedFiles == 1 && _e == null) ? Path.convertToLocalPath(object.destinationPath, _versionPath, true) : null);
        }

        // Lets the keep-alive thread end within about a second.
        this.running = false;
    }


    /**
     * Inner class, so it reaches the enclosing service and notification; it stores the latest
     * prepare and download figures so each callback can show both progress lines, its own new
     * values beside the other phase's stored ones.
     */
    class DownloadListener extends ADownloadListener {


        /**
         * Notification id shared by every file of one run, so each file's progress replaces the
         * last one's.
         */
        private final int nID;
        private final int notificationImageId;
        private final int imageId;
        private final Bitmap image;
        private final String title;
        private final String hName;
        private final String hPName;
        private final String pName;
        private final String fName;
        private final String shareUID;
        private final String extra;

        /**
         * P fields hold prepare progress and D fields download progress; both start at zero, so a
         * line reads as zero until its first callback.
         */
        private long tTransP = 0;
        private long tSizeP = 0;
        private byte tPercentP = 0;
        private long tTransD = 0;
        private long tSizeD = 0;
        private byte tPercentD = 0;

        /**
         * Icons and title are fixed for progress; the shareUUID argument is stored as shareUID and
         * is null for host downloads.
         */
        public DownloadListener(final int nID, Bitmap image, String hName, String hPName, String pName, String fName, String shareUUID, String extra) {
            this.nID = nID;
            this.notificationImageId = R.drawable.ico_notify_small_download;
            this.imageId = R.drawable.ico_notify_download;
            this.image = image;
            this.title = service.getString(R.string.file_downloading);
            this.hName = hName;
            this.hPName = hPName;
            this.pName = pName;
            this.fName = fName;
            this.shareUID = shareUUID;
            this.extra = extra;

        }

        /**
         * Part progress is ignored; only prepare and whole-download progress reach the service and
         * the notification.
         */
        @Override
        public void updatedPartDownload(long tTrans, long tSize, byte tPercent) {

        }

        @Override
        public void updatedDownload(long tTrans, long tSize, final byte tPercent) {
            this.tTransD = tTrans;
            this.tSizeD = tSize;
            this.tPercentD = tPercent;

            // The download percent is passed before the prepare percent, in the same order as in
            // updatedPrepared.
            service.sendDownloadProgress(nID, hName, fName, shareUID, tPercent, tPercentP);
            // The prepare line comes before the download line, each as transferred (percent%) /
            // total; e.g. tTrans 512, tPercent 50, tSize 1024 gives the size of 512, then "(50%) /
            // ", then the size of 1024.
            notification.showNotification(nID, this.notificationImageId, this.imageId, image, this.title, this.hPName, this.pName, this.fName, this.extra, SizeConverter.getFileSize(tTransP) + " (" + tPercentP + "%) / " + SizeConverter.getFileSize(tSizeP), SizeConverter.getFileSize(tTrans) + " (" + tPercent + "%) / " + SizeConverter.getFileSize(tSize));



        }

        /**
         * Mirrors updatedDownload: stores the new prepare figures and redraws both lines, the
         * download line from the stored D values.
         */
        @Override
        public void updatedPrepared(long tTrans, long tSize, final byte tPercent) {
            this.tTransP = tTrans;
            this.tSizeP = tSize;
            this.tPercentP = tPercent;

            service.sendDownloadProgress(nID, hName, fName, shareUID, tPercentD, tPercent);
            notification.showNotification(nID, this.notificationImageId, this.imageId, image, this.title, this.hPName, this.pName, this.fName, this.extra, SizeConverter.getFileSize(tTrans) + " (" + tPercent + "%) / " + SizeConverter.getFileSize(tSize), SizeConverter.getFileSize(tTransD) + " (" + tPercentD + "%) / " + SizeConverter.getFileSize(tSizeD));
        }
    }
}
