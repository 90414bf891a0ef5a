/*
 * Lists one directory of a briefcase share, backed by a local database cache keyed by host and
 * location. It first reads the directory's own cache record and saves a new one if none exists.
 * When readFromDB is set and the last children fetch is newer than minutesRefreshInterval minutes,
 * it returns the cached children. Otherwise it shows the dialog, fetches the latest versions from
 * the server and converts each entry to a CommonFileModel. It then replaces the cached children in
 * one transaction and stamps the fetch time on the directory record. Repository callbacks pass
 * their results through R_Object holders that later steps read.
 */
package pl.belvotor.mobile.proxy.tasks;

import com.obsadex.client.net.helper.SessionHelper;
import com.obsadex.client.net.repository.IFileInfo;
import com.obsadex.client.net.repository.IVersionInfo;
import com.obsadex.client.net.repository.helper.RepositoryHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import pl.belvotor.mobile.R;
import pl.belvotor.mobile.acitvities.MainPagerActivity;
import pl.belvotor.mobile.data.ObsadexRepository;
import pl.belvotor.mobile.data.models.CommonFileModel;
import pl.belvotor.mobile.data.models.HostModel;
import pl.belvotor.mobile.managers.AManagerRunnable;
import pl.belvotor.mobile.utils.IFileInfoComparer;
import pl.belvotor.mobile.utils.ObsadexExceptionHelper;
import pl.belvotor.mobile.utils.referencedatatypes.R_Object;

public final class GetSharesDirectoryListTask extends AsyncTaskWithDialog<MainPagerActivity, Void, Void, List<CommonFileModel>> {

    private final HostModel hostModel;
    private final String basePath;
    private final String extraPath;
    private final UUID shareUID;
    private final int minutesRefreshInterval;
    private final boolean readFromDB;

    public GetSharesDirectoryListTask(HostModel hostModel, String basePath, String extraPath, UUID shareUID, int minutesRefreshInterval, boolean readFromDB) {
        this.hostModel = hostModel;
        this.basePath = basePath;
        this.extraPath = extraPath;
        this.shareUID = shareUID;
        this.minutesRefreshInterval = minutesRefreshInterval;
        this.readFromDB = readFromDB;

        // No dialog at start; onProgress shows it, and runT triggers that only just before the
        // network fetch, so a cache hit finishes without one.
        showStartMessage = false;
    }

    @Override
    protected List<CommonFileModel> runT(Void... voids) throws Exception {
        // A null host returns null with no cache or network access.
        if(hostModel == null){
            return null;
        } else {
            //[1] GET SHARE FILES CACHE
            final String _location = basePath.concat(extraPath);
            // Stays empty when the lookup throws SQLException, which is only logged, so that case
            // is handled like a missing record.
            final R_Object<CommonFileModel> _r_dbFileInfo = new R_Object<>();
            // The record lookup takes basePath and extraPath separately, while its children are
            // stored and read under the joined _location.
            getRepository(new AManagerRunnable<ObsadexRepository>() {

                @Override
                public void runError(Exception exception) {
                    logE("runT", exception.getMessage());
                }

                @Override
                public void run(ObsadexRepository repository) {
                    try {
                        _r_dbFileInfo.setValue(repository.getFileModelByLocationE(hostModel.getId(), basePath, extraPath));
                    } catch (SQLException ex) {
                        logE("runT : GET_FILE_MODEL", ex.getMessage());
                    }
                }
            });

            //[2] VALUE NOT EXIST
            if(!_r_dbFileInfo.hasValue()){
                //first fetch for dir -> add cache obj
                _r_dbFileInfo.setValue(new CommonFileModel(extraPath, null, hostModel.getId(), hostModel.getHost().getHostName(), null, -1, null, basePath, true, 0, 0, 0, 0, System.currentTimeMillis()));

                // Saves the new record now so that step 5 can later update it with the fetch time.
                getRepository(new AManagerRunnable<ObsadexRepository>() {
                    @Override
                    public void runError(Exception exception) {
                        logE("runT", exception.getMessage());
                    }

                    @Override
                    public void run(ObsadexRepository repository) {
                        try {
                            repository.saveFileE(_r_dbFileInfo.getValue());
                        } catch (SQLException ex) {
                            logE("runT : SAVE_FILE_MODEL", ex.getMessage());
                        }
                    }
                });
            } else {
                //value exist, check user settings check
                if (readFromDB && _r_dbFileInfo.getValue().getLastChildrenFetched() > 0) {
                    //check date
                    Calendar _lastFetchDateCal = Calendar.getInstance();
                    // Cache expiry is the last fetch plus minutesRefreshInterval. For example, a
                    // fetch at 10:00 with interval 15 stays valid until 10:15, so a call at 10:10
                    // is served from the cache.
                    _lastFetchDateCal.setTime(new Date(_r_dbFileInfo.getValue().getLastChildrenFetched()));
                    _lastFetchDateCal.add(Calendar.MINUTE, minutesRefreshInterval);

                    // The time must be strictly before the expiry, so an interval of 0 or less
                    // sends every call to the server.
                    if (Calendar.getInstance().before(_lastFetchDateCal)) {
                        final R_Object<List<CommonFileModel>> _r_hFiles = new R_Object<>();
                        getRepository(new AManagerRunnable<ObsadexRepository>() {
                            @Override
                            public void runError(Exception exception) {
                                logE("runT", exception.getMessage());
                            }

                            @Override
                            public void run(ObsadexRepository repository) {
                                try {
                                    _r_hFiles.setValue(repository.getFilesForDirectoryE(hostModel.getId(), _location));
                                } catch (SQLException ex) {
                                    logE("runT : GET_FILES_FOR_DIRECTORY", ex.getMessage());
                                }
                            }
                        });
                        // Returns the cached children directly; the cache is not rewritten.
                        return _r_hFiles.getValue();
                    }
                }
            }

            //[3] REFRESH FILES
            publishProgress();
            // Declared outside the try so the parsing loop can reuse the same session for
            // per-entry lookups.
            SessionHelper _session;
            IFileInfo[] _iFInfoA;
            try {
                //get files
                _session = getSession();
                _iFInfoA = RepositoryHelper.findBriefcaseShareLatestVersions(0, _location, true, false, shareUID, _session);
            } catch(Exception e){
                // Server errors are rethrown with a message translated for the user.
                throw new Exception(ObsadexExceptionHelper.translateError(getContext(), e.getMessage()));
            }

            //[4] PARSE FILES
            List<CommonFileModel> _hFiles = new ArrayList<CommonFileModel>();
            // A null array leaves the list empty, and that empty list still replaces the cached
            // children in step 5.
            if(_iFInfoA != null){
                //sort objects
                Arrays.sort(_iFInfoA, new IFileInfoComparer());
                String _fName;
                boolean _isDir;
                for(IFileInfo _iFInfo : _iFInfoA){
                    // Skips dot entries, meaning paths ending in "\." and the bare ".".
                    if(!_iFInfo.getPath().endsWith("\\.") && !_iFInfo.getPath().equals(".")){

                        // A trailing backslash marks a directory; the display name later drops
                        // that last character.
                        _isDir = _iFInfo.getPath().endsWith("\\");
                        IVersionInfo[] _iVInfoA = _iFInfo.getVersions();
                        IVersionInfo _iVInfo = null;
                        if(_iVInfoA != null && _iVInfoA.length != 0){
                            // Only the first version is used. With no versions, size and both
                            // dates become 0.
                            _iVInfo = _iVInfoA[0];
                        }

                        // The name relative to the listed location. For example, _location "\docs"
                        // and path "\docs\a.txt" give "\a.txt".
                        _fName = _iFInfo.getPath().substring(_location.length(), _iFInfo.getPath().length());
                        // When the version has an empty path, the display name comes from the
                        // share's latest version instead of from the entry path.
                        if(_iVInfo != null && _iVInfo.getPath().length() == 0){
                            String _fVName;
                            try {
                                //version without a path: take the name from the share's latest version
                                IVersionInfo _iVInfoN = RepositoryHelper.getBriefcaseShareFileLatestVersion(0, "", shareUID, _session);
                                // Keeps the last path segment with its leading backslash. For
                                // example, "\x\report.pdf" gives "\report.pdf", and a path with no
                                // backslash is kept whole because -1 is clamped to 0.
                                _fVName = _iVInfoN.getPath().substring(Math.max(0, _iVInfoN.getPath().lastIndexOf("\\")));
                            } catch (Exception ex) {
                                throw new Exception(ObsadexExceptionHelper.translateError(getContext(), ex.getMessage()));
                            }
                            int _fVStart = _fVName.startsWith("\\") ? 1 : 0;
                            // Drops the leading backslash and, for a directory, the trailing
                            // character. Math.max keeps the end from falling below the start.
                            String _fDName = _fVName.substring(_fVStart, Math.max(_fVStart, _fVName.length() - (_isDir ? 1 : 0)));

                            //create CommonFileModel object
                            _hFiles.add(new CommonFileModel(_fName, _fDName, hostModel.getId(), hostModel.getHost().getHostName(), null, -1, shareUID, _location, _isDir, _iVInfo == null ? 0 : _iVInfo.getSize(),
                                    _iVInfo == null ? 0 : _iVInfo.getCreationDate(), _iVInfo == null ? 0 : _iVInfo.getModificationDate(), 0, System.currentTimeMillis()));
                        } else {
                            // For example, "\a.txt" gives "a.txt" and the directory "\sub\" gives
                            // "sub".
                            String _fDName = _fName.substring(_fName.startsWith("\\") ? 1 : 0, _fName.length() - (_isDir ? 1 : 0));

                            //create CommonFileModel object
                            _hFiles.add(new CommonFileModel(_fName, _fDName, hostModel.getId(), hostModel.getHost().getHostName(), null, -1, shareUID, _location, _isDir, _iVInfo == null ? 0 : _iVInfo.getSize(),
                                    _iVInfo == null ? 0 : _iVInfo.getCreationDate(), _iVInfo == null ? 0 : _iVInfo.getModificationDate(), 0, System.currentTimeMillis()));
                        }
                    }
                }
            }

            //[5] CACHE FILES
            getRepository(new AManagerRunnable<ObsadexRepository>() {
                @Override
                public void runError(Exception exception) {
                    logE("runT", exception.getMessage());
                }
                @Override
                public void run(ObsadexRepository repository) {
                    try {
                        // Removing the old children and saving the new ones form one unit. On
                        // SQLException it is logged and the transaction is closed without being
                        // marked successful.
                        repository.openTransaction();
                        repository.removeFileModelsByParentE(hostModel.getId(), _location);
                        for (CommonFileModel _hFile : _hFiles) {
                            repository.saveFileE(_hFile);
                        }

                        // This timestamp is what the freshness check at the top compares with on
                        // the next call.
                        _r_dbFileInfo.getValue().setLastChildrenFetched(System.currentTimeMillis());
                        repository.saveFileE(_r_dbFileInfo.getValue());
                        repository.successfulTransaction();
                    } catch (SQLException ex) {
                        logE("runT : UPDATE_FILE_MODEL", ex.getMessage());
                    } finally {
                        repository.closeTransaction();
                    }
                }
            });

            // The fresh list is returned even if caching failed.
            return _hFiles;
        }
    }

    @Override
    protected void onProgress(MainPagerActivity context, Void... voids) {
        // Sets the text and shows the dialog here, because it was not shown at start.
        message = context.getString(R.string.wait) + " " + context.getString(R.string.share);
        dialogShow(context);
    }

    @Override
    protected void onSuccessT(MainPagerActivity context, List<CommonFileModel> result) {
        context.rebindSharesFilesList(result);
    }

    @Override
    protected void onErrorT(MainPagerActivity context, Exception exception) {
        // Failure notifies the activity without passing the exception on.
        context.errorSharesFilesList();
    }
}
