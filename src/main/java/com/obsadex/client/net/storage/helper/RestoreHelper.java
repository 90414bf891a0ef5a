/*
 * Restores stored file versions from remote storage to local files. Public entry points take a
 * given version or look up the latest one, then downloadVersion picks the encryption key and salt
 * and dispatches by version kind. Regular versions and partial versions with backup method 1 are
 * decoded into a FileOutputStream, while other partial versions are rebuilt at the destination
 * path by applying downloaded delta blocks on top of a base block. Each download runs a downloader
 * task that hands chunks to the calling thread through a waiter, and failures are gathered so
 * cleanup runs before the first error is rethrown.
 */
package com.obsadex.client.net.storage.helper;

import com.obsadex.client.filesystem.DeltaPartialFileWriter;
import com.obsadex.client.filesystem.PartialFileWriter;
import com.obsadex.client.filesystem.PatchPartialFileWriter;
import com.obsadex.client.filesystem.RegularFileWriter;
import com.obsadex.client.net.helper.Helper;
import com.obsadex.client.net.helper.IHelperCommand;
import com.obsadex.client.net.helper.SessionHelper;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.AHost;
import com.obsadex.client.net.repository.DataBlockInfo;
import com.obsadex.client.net.repository.EncryptionKeyAndSalt;
import com.obsadex.client.net.repository.IVersionInfo;
import com.obsadex.client.net.repository.PartialRdiffRestoreInfo;
import com.obsadex.client.net.repository.PartialRestoreInfo;
import com.obsadex.client.net.repository.RegularRestoreInfo;
import com.obsadex.client.net.repository.VersionInfo;
import com.obsadex.client.net.repository.VirtualHost;
import com.obsadex.client.net.repository.helper.RepositoryHelper;
import com.obsadex.client.net.storage.RemoteStorage;
import com.obsadex.client.net.storage.io.listener.ADownloadListener;
import com.obsadex.common.cryptography.AEncryptionKey;
import com.obsadex.common.cryptography.EmptyEncryptionKey;
import com.obsadex.common.datadescription.PartialDataDescription;
import com.obsadex.common.exception.ExceptionCollecter;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.io.BytesOutputStream;
import com.obsadex.common.io.ProgressOutputStream;
import com.obsadex.common.io.listener.AProgressListener;
import com.obsadex.common.storage.StorageProperties;
import com.obsadex.common.utils.ATask;
import com.obsadex.common.utils.Path;
import com.obsadex.common.utils.Stream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Downloads versions from remote storage and restores them to local files
 */
public final class RestoreHelper {

    /**
     * Maximum tasks to execute
     */
    public static final int DEFAULT_MAX_TASKS_COUNT = 8;
    /**
     * Maximum memory tasks can use
     */
    public static final int DEFAULT_MAX_TASKS_MEMORY = 1 * 20 * 1024 * 1024;

    /**
     * Number of attempts passed to Helper.executeLoop by downloadBlock and
     * downloadPartialBlockDescription; static, so a change affects every caller in the process.
     */
    private static int TRIES = 5;
    /**
     * Starts at DEFAULT_MAX_TASKS_MEMORY, which evaluates to 1 × 20 × 1024 × 1024 = 20,971,520;
     * like the other settings it is shared static state rather than per download.
     */
    private static int MAX_TASKS_MEMORY = DEFAULT_MAX_TASKS_MEMORY;
    private static int MAX_TASKS_COUNT = DEFAULT_MAX_TASKS_COUNT;

    public static int getTries() {
        return TRIES;
    }

    /**
     * Stores any value unchecked, unlike the two task-limit setters below.
     */
    public static void setTries(int value) {
        TRIES = value;
    }

    public static int getMaxTasksMemory() {
        return MAX_TASKS_MEMORY;
    }

    /**
     * Values below 1 are silently ignored and the previous limit stays in force, so 0 or a
     * negative number never becomes the limit.
     */
    public static void setMaxTasksMemory(int value) {
        if (value >= 1) {
            MAX_TASKS_MEMORY = value;
        }
    }

    public static int getMaxTasksCount() {
        return MAX_TASKS_COUNT;
    }

    /**
     * Same guard as setMaxTasksMemory: a count of 0 or less leaves the current count unchanged.
     */
    public static void setMaxTasksCount(int value) {
        if (value >= 1) {
            MAX_TASKS_COUNT = value;
        }
    }

    /**
     * Without a share the restore info is looked up by the version UID; with a share it is looked
     * up by the version's path inside that share, so the path must be correct for share downloads.
     */
    private static RegularRestoreInfo getRegularRestoreInfo(final int timeout, final SessionHelper session, final UUID shareUID, final IVersionInfo versionInfo, final AEncryptionKey encryptionKey) throws ObsadexException, NetException {
        return (shareUID == null) ? RepositoryHelper.getRegularRestoreInfo(timeout, versionInfo.getVersionUID(), encryptionKey, session) : RepositoryHelper.getBriefcaseShareRegularRestoreInfo(timeout, versionInfo.getPath(), encryptionKey, shareUID, session);
    }

    /**
     * Same selection rule as getRegularRestoreInfo, but returns the per-block description and data
     * sizes needed for partial versions.
     */
    private static PartialRestoreInfo getPartialRestoreInfo(final int timeout, final SessionHelper session, final UUID shareUID, final IVersionInfo versionInfo, final AEncryptionKey encryptionKey) throws ObsadexException, NetException {
        return (shareUID == null) ? RepositoryHelper.getPartialRestoreInfo(timeout, versionInfo.getVersionUID(), encryptionKey, session) : RepositoryHelper.getBriefcaseSharePartialRestoreInfo(timeout, versionInfo.getPath(), encryptionKey, shareUID, session);
    }

    /**
     * Resolves the key needed to decode the version and its salt. Outside a share the repository's
     * encryption-method code chooses the key; inside a share both key and salt come from the share
     * itself.
     */
    private static EncryptionKeyAndSalt getVersionKeyAndSalt(final int timeout, final SessionHelper session, final String customPassword, final UUID shareUID, final IVersionInfo versionInfo) throws ObsadexException, NetException {
        final EncryptionKeyAndSalt _encKeyAndSalt;

        if (shareUID == null) {
            final AEncryptionKey _key;

            // Codes 0, 1 and 3 pick a session key; any other code falls through to an
            // EmptyEncryptionKey.
            switch (RepositoryHelper.getVersionEncryptionMethod(timeout, versionInfo.getVersionUID(), session)) {
                case 0: {
                    _key = session.getSession().getDefaultEncryptionKey();
                    break;
                }
                case 1: {
                    // Code 1 requires a custom password. Callers that pass null, such as the
                    // briefcase and share entry points, fail here with a NullPointerException,
                    // which downloadVersion collects and rethrows.
                    if (customPassword == null) {
                        throw new NullPointerException();
                    }

                    _key = session.getSession().getCustomEncryptionKey(customPassword);
                    break;
                }
                case 3: {
                    _key = session.getSession().getSharedEncryptionKey();
                    break;
                }
                default: {
                    _key = new EmptyEncryptionKey();
                }
            }

            // The salt is asked from the session for the chosen key, so each key kind gets its
            // matching salt.
            _encKeyAndSalt = new EncryptionKeyAndSalt(_key, session.getSession().getEncryptionKeySalt(_key));
        } else {
            final EncryptionKeyAndSalt _bSEKey = RepositoryHelper.getBriefcaseShareEncryptionKey(timeout, shareUID, session);

            // The share's key and salt are copied into a new pair, giving both branches the same
            // result type.
            _encKeyAndSalt = new EncryptionKeyAndSalt(_bSEKey.getEncryptionKey(), _bSEKey.getKeySalt());
        }

        return _encKeyAndSalt;
    }

    /**
     * Shared versions are found by path within the share; otherwise host and project name identify
     * the file, which is why share callers may pass null for both.
     */
    private static IVersionInfo getLatestVersion(final int timeout, final SessionHelper session, final UUID shareUID, final AHost host, final String projectName, final String versionPath) throws ObsadexException, NetException {
        return (shareUID == null) ? RepositoryHelper.getFileLatestVersion(timeout, host, projectName, versionPath, session) : RepositoryHelper.getBriefcaseShareFileLatestVersion(timeout, versionPath, shareUID, session);
    }

    /**
     * Downloads one block into buffer, retrying through Helper.executeLoop up to TRIES times with
     * the remote response timeout.
     */
    protected static void downloadBlock(final int timeout, final SessionHelper session, final int dataType, final BytesOutputStream buffer, final AProgressListener listener, final int bytesToWrite, final long sourceOffset, final DataBlockInfo dataBlockInfo, final StorageProperties storageProperties) throws ObsadexException, NetException {
        Helper.executeLoop(
                session,
                new IHelperCommand<Void>() {

                    @Override
                    public Void execute() throws ObsadexException, NetException {
                        final ProgressOutputStream _pos = new ProgressOutputStream(buffer, listener);

                        // Reset on every attempt, so a retry after a failed attempt does not
                        // append to bytes left in the buffer from that attempt.
                        buffer.reset();

                        if (listener != null) {
                            // The listener's total is set again on each attempt to the number of
                            // bytes this block should yield.
                            listener.setTotalSize(bytesToWrite);
                        }

                        try {
                            RemoteStorage.downloadBlock(timeout, dataType, _pos, bytesToWrite, sourceOffset, dataBlockInfo, session.getSession(), storageProperties);
                        } finally {
                            // The progress wrapper is closed even when the download throws, before
                            // executeLoop decides whether to retry.
                            Stream.close( _pos, true, false);
                        }

                        return null;
                    }
                },
                RemoteStorage.getResponseTimeout(),
                TRIES
        );
    }

    /**
     * Fetches the description of a partial block at sourceOffset, with the same retry and timeout
     * rules as downloadBlock.
     */
    protected static PartialDataDescription downloadPartialBlockDescription(final int timeout, final SessionHelper session, final long sourceOffset, final DataBlockInfo dataBlockInfo, final StorageProperties storageProperties) throws ObsadexException, NetException {
        return Helper.executeLoop(
                session,
                new IHelperCommand<PartialDataDescription>() {

                    @Override
                    public PartialDataDescription execute() throws ObsadexException, NetException {
                        return RemoteStorage.downloadPartialBlockDescription(timeout, dataBlockInfo, sourceOffset, session.getSession(), storageProperties);
                    }
                },
                RemoteStorage.getResponseTimeout(),
                TRIES
        );
    }

    /**
     * Streams a whole, non-partial version into stream. A version of size 0 is skipped entirely,
     * leaving whatever the caller opened (an empty file from downloadVersion) unchanged.
     */
    private static void downloadRegularVersion(final int timeout, final SessionHelper session, final UUID shareUID, final IVersionInfo versionInfo, final AEncryptionKey key, final byte[] salt, final OutputStream stream, final ADownloadListener listener) throws ObsadexException, NetException {
        if (versionInfo.getSize() != 0) {
            final RegularRestoreInfo _restoreInfo = getRegularRestoreInfo(timeout, session, shareUID, versionInfo, key);

            // Download size is the stored data size, while total size is the restored size. The
            // two can differ, because the writer takes a compression method, key and salt.
            ADownloadListener.setDownloadSize(listener, _restoreInfo.getDataSize());
            ADownloadListener.setTotalSize(listener, _restoreInfo.getSize());

            final ExceptionCollecter<Exception> _ec = new ExceptionCollecter<Exception>();
            ProgressOutputStream _pos = null;
            RegularFileWriter _writer = null;
            TaskDownloadBlockMulti _downloader = null;

            try {
                _pos = new ProgressOutputStream(stream, ADownloadListener.getPrepareListener(listener));
                // The cast means versionInfo must be a VersionInfo instance, or a
                // ClassCastException is collected and rethrown. The writer writes into _pos, so
                // restored bytes are counted by the prepare listener.
                _writer = new RegularFileWriter(_pos, _restoreInfo.getSize(), _restoreInfo.getChecksum(), ((VersionInfo) versionInfo).getCompressionMethod(), key, salt);

                final TaskGeneric<Object[]> _waiter = new TaskGeneric<Object[]>();

                _downloader = new TaskDownloadBlockMulti(
                        timeout,
                        session,
                        0,
                        _restoreInfo.getDataSize(),
                        ADownloadListener.getPartListener(listener),
                        new DataBlockInfo(_restoreInfo.getUserContainerName(), _restoreInfo.getDataBlockUID()),
                        _restoreInfo.getStorageProperties()
                );

                // The waiter is connected before execute, so the first chunk the downloader
                // produces already has a receiver.
                _downloader.connect(_waiter);
                _downloader.execute();

                // Hand-off loop: sleep returns the next chunk as [bytes, length], null when there
                // is no more data, and a wake exception ends the loop as a failure.
                while (true) {
                    final Object[] _out = _waiter.sleep();
                    final Exception _ex = _waiter.getWakeException();

                    if (_ex != null) {
                        _ec.add(_ex);

                        break;
                    }

                    if (_out == null) {
                        break;
                    }

                    // Only the first _out[1] bytes of the array hold data. After they are written
                    // the downloader is woken to continue.
                    Stream.readAndWrite((byte[]) _out[0], 0, (Integer) _out[1], 1024, _writer);
                    _downloader.wake(false);
                }
            } catch (Exception _ex) {
                _ec.add(_ex);
            } finally {
                // Ends the downloader even after an error or early break. The writer is closed
                // before _pos, the stream it writes into, so whatever it emits on close still
                // reaches _pos.
                ATask.end(_downloader, true);
                _ec.add(Stream.close(_writer, true, true)).add(Stream.close(_pos, true, true));
            }

            // Rethrows the first collected failure, so the error that stopped the download takes
            // precedence over later close failures.
            ObsadexException.throwNewInstance(_ec.getFirst());
        }
    }

    /**
     * Like downloadRegularVersion, but the data arrives as several blocks, each preceded by a
     * description that the writer needs before that block's bytes.
     */
    private static void downloadPartialVersion(final int timeout, final SessionHelper session, final UUID shareUID, final IVersionInfo versionInfo, final AEncryptionKey key, final byte[] salt, final OutputStream stream, final ADownloadListener listener) throws ObsadexException, NetException {
        if (versionInfo.getSize() != 0) {
            final PartialRestoreInfo _restoreInfo = getPartialRestoreInfo(timeout, session, shareUID, versionInfo, key);

            if (listener != null) {
                // The download size is the sum of all block data sizes; for example, sizes [100,
                // 250] give 350.
                long _dSize = 0;

                for (final long _dS : _restoreInfo.getDataSizes()) {
                    _dSize += _dS;
                }

                ADownloadListener.setDownloadSize(listener, _dSize);
                ADownloadListener.setTotalSize(listener, _restoreInfo.getSize());
            }

            final ExceptionCollecter<Exception> _ec = new ExceptionCollecter<Exception>();
            ProgressOutputStream _pos = null;
            PartialFileWriter _writer = null;
            TaskDownloadPartialBlocksMulti _downloader = null;

            try {
                _pos = new ProgressOutputStream(stream, ADownloadListener.getPrepareListener(listener));
                _writer = new PartialFileWriter(_pos, _restoreInfo.getSize(), _restoreInfo.getChecksum(), ((VersionInfo) versionInfo).getCompressionMethod(), key, salt);

                final TaskGeneric<Object[]> _waiter = new TaskGeneric<Object[]>();

                // Receives the description and data sizes and block UIDs as parallel arrays from
                // the restore info, so their entries must correspond index by index.
                _downloader = new TaskDownloadPartialBlocksMulti(
                        timeout,
                        session,
                        _restoreInfo.getDescriptionSizes(),
                        _restoreInfo.getDataSizes(),
                        _restoreInfo.getDataBlockUIDs(),
                        _restoreInfo.getUserContainerName(),
                        ADownloadListener.getPartListener(listener),
                        _restoreInfo.getStorageProperties()
                );

                _downloader.connect(_waiter);
                _downloader.execute();

                while (true) {
                    final Object[] _out = _waiter.sleep();
                    final Exception _ex = _waiter.getWakeException();

                    if (_ex != null) {
                        _ec.add(_ex);

                        break;
                    }

                    // Chunks here are [description, bytes, length]. A null result means all blocks
                    // were delivered.
                    if (_out == null) {
                        break;
                    }

                    // createBlock must be called before the block's bytes are written, so each
                    // block is restored using its own description.
                    _writer.createBlock((PartialDataDescription) _out[0]);
                    Stream.readAndWrite((byte[]) _out[1], 0, (Integer) _out[2], 1024, _writer);
                    _downloader.wake(false);
                }
            } catch (Exception _ex) {
                _ec.add(_ex);
            } finally {
                ATask.end(_downloader, true);
                // As in the regular path, the writer is closed before the _pos it writes into.
                _ec.add(Stream.close(_writer, true, true)).add(Stream.close(_pos, true, true));
            }

            ObsadexException.throwNewInstance(_ec.getFirst());
        }
    }

    /**
     * Rebuilds a partial version at destinationFilePath from a base block and a series of delta
     * blocks. The restore info is always looked up by version UID, and a size-0 version is
     * skipped.
     */
    private static void downloadPartialRdiffVersion(final int timeout, final SessionHelper session, final UUID shareUID, final IVersionInfo versionInfo, final AEncryptionKey key, final byte[] salt, final String destinationFilePath, final ADownloadListener listener) throws ObsadexException, NetException {
        if (versionInfo.getSize() != 0) {
            final PartialRdiffRestoreInfo _restoreInfo = RepositoryHelper.getPartialRdiffRestoreInfo(timeout, versionInfo.getVersionUID(), key, session);

            if (listener != null) {
                long _dSize = 0;

                for (final long _dS : _restoreInfo.getDeltaDataSizes()) {
                    _dSize += _dS;
                }

                // Download size counts the base block plus every delta; for example, base 1000 and
                // deltas [40, 60] give 1100.
                ADownloadListener.setDownloadSize(listener, _restoreInfo.getDataSize() + _dSize);
                ADownloadListener.setTotalSize(listener, _restoreInfo.getSize());
            }

            final ExceptionCollecter<Exception> _ec = new ExceptionCollecter<Exception>();
            PatchPartialFileWriter _writer = null;
            ProgressOutputStream _pos = null;
            TaskDownloadBlockMulti _downloader = null;

            try {
                // Here the writer owns the destination path directly and _pos wraps the writer,
                // the reverse of the other two paths.
                _writer = new PatchPartialFileWriter(destinationFilePath, _restoreInfo.getSize(), _restoreInfo.getChecksum(), ((VersionInfo) versionInfo).getCompressionMethod(), key, salt);
                _pos = new ProgressOutputStream(_writer, ADownloadListener.getPrepareListener(listener));

                final TaskGeneric<Object[]> _waiter = new TaskGeneric<Object[]>();

                // The base block is downloaded with data type 3 and written straight into the
                // patch writer before any delta is applied.
                _downloader = new TaskDownloadBlockMulti(
                        timeout,
                        session,
                        3,
                        _restoreInfo.getDataSize(),
                        ADownloadListener.getPartListener(listener),
                        new DataBlockInfo(_restoreInfo.getUserContainerName(), _restoreInfo.getDataBlockUID()),
                        _restoreInfo.getStorageProperties()
                );

                _downloader.connect(_waiter);
                _downloader.execute();

                while (true) {
                    final Object[] _out = _waiter.sleep();
                    final Exception _ex = _waiter.getWakeException();

                    if (_ex != null) {
                        _ec.add(_ex);

                        break;
                    }

                    if (_out == null) {
                        break;
                    }

                    // Base bytes go directly to _writer, the same as in the chunk loops above.
                    Stream.readAndWrite((byte[]) _out[0], 0, (Integer) _out[1], 1024, _writer);
                    _downloader.wake(false);
                }

                DeltaPartialFileWriter _deltaWriter = null;

                // Deltas are applied in array order, each downloaded with data type 4 into its own
                // DeltaPartialFileWriter, which works in the destination file's parent directory.
                for (int _i = 0; _i < _restoreInfo.getDeltaDataBlocksUIDs().length; _i++) {
                    try {
                        _deltaWriter = new DeltaPartialFileWriter(((VersionInfo) versionInfo).getCompressionMethod(), key, salt, new File(destinationFilePath).getParentFile().getAbsolutePath());

                        final TaskGeneric<Object[]> _deltaWaiter = new TaskGeneric<Object[]>();

                        // _downloader is reassigned for every delta, so the outer finally only
                        // ends the last one; earlier ones are ended by the inner finally.
                        _downloader = new TaskDownloadBlockMulti(
                                timeout,
                                session,
                                4,
                                _restoreInfo.getDeltaDataSizes()[_i],
                                ADownloadListener.getPartListener(listener),
                                new DataBlockInfo(_restoreInfo.getUserContainerName(), _restoreInfo.getDeltaDataBlocksUIDs()[_i]),
                                _restoreInfo.getStorageProperties()
                        );

                        _downloader.connect(_deltaWaiter);
                        _downloader.execute();

                        while (true) {
                            final Object[] _out = _deltaWaiter.sleep();
                            final Exception _ex = _deltaWaiter.getWakeException();

                            if (_ex != null) {
                                _ec.add(_ex);

                                break;
                            }

                            if (_out == null) {
                                break;
                            }

                            Stream.readAndWrite((byte[]) _out[0], 0, (Integer) _out[1], 1024, _deltaWriter);
                            _downloader.wake(false);
                        }

                        // A delta is applied only while nothing has been collected. Any earlier
                        // failure, including one from the base block, ends the loop after the
                        // current download instead of patching.
                        if (!_ec.notEmpty()) {
                            _writer.writeDelta(_deltaWriter.getDeltaFile());
                        } else {
                            break;
                        }
                    } catch (Exception _ex) {
                        _ec.add(_ex);
                    } finally {
                        ATask.end(_downloader, true);
                        // Each delta writer is closed after its download, whether it was applied
                        // or not.
                        _ec.add(Stream.close(_deltaWriter, true, true));
                    }
                }
            } catch (Exception _ex) {
                _ec.add(_ex);
            } finally {
                // The last downloader is ended here too, covering a failure before or between
                // delta iterations.
                if (_downloader != null) {
                    _downloader.end(true);
                }

                // _pos is closed before _writer because _pos wraps it, the reverse of the order
                // used in the other two methods.
                _ec.add(Stream.close(_pos, true, true)).add(Stream.close(_writer, true, true));
            }

            ObsadexException.throwNewInstance(_ec.getFirst());
        }
    }

    /**
     * Main entry point. It resolves the local target path, obtains key and salt, picks the restore
     * path for the version kind, and turns every failure, including NetException, into an
     * ObsadexException.
     */
    public static void downloadVersion(final int timeout, final SessionHelper session, final String customPassword, final UUID shareUID, final IVersionInfo versionInfo, final String downloadDirectoryPath, final String downloadVersionPath, final ADownloadListener listener) throws ObsadexException {
        // A caller-supplied downloadVersionPath replaces the version's own path; the share flag is
        // passed on to the path conversion.
        final String _path = Path.convertToLocalPath(downloadDirectoryPath, (downloadVersionPath == null) ? versionInfo.getPath() : downloadVersionPath, shareUID != null);
        Path.createDirectories(_path);

        final ExceptionCollecter<Exception> _ec = new ExceptionCollecter<Exception>();
        FileOutputStream _fos = null;

        try {
            // The key is resolved before any file is opened, so a key or password failure leaves
            // no new or truncated file behind.
            final EncryptionKeyAndSalt _keyAndSalt = getVersionKeyAndSalt(timeout, session, customPassword, shareUID, versionInfo);

            if (versionInfo.isPartial()) {
                // Only backup method 1 streams into a FileOutputStream. Every other partial method
                // goes through the rdiff path, which opens the file itself and leaves _fos null.
                if (versionInfo.getBackupMethod() == 1) {
                    _fos = new FileOutputStream(_path);

                    downloadPartialVersion(timeout, session, shareUID, versionInfo, _keyAndSalt.getEncryptionKey(), _keyAndSalt.getKeySalt(), _fos, listener);
                } else {
                    downloadPartialRdiffVersion(timeout, session, shareUID, versionInfo, _keyAndSalt.getEncryptionKey(), _keyAndSalt.getKeySalt(), _path, listener);
                }
            } else {
                _fos = new FileOutputStream(_path);

                downloadRegularVersion(timeout, session, shareUID, versionInfo, _keyAndSalt.getEncryptionKey(), _keyAndSalt.getKeySalt(), _fos, listener);
            }
        } catch (Exception _e) {
            _ec.add(_e);
        } finally {
            // Closes the output file on every path; when _fos was never opened, null is passed in.
            _ec.add(Stream.close(_fos, true, true));
        }

        ObsadexException.throwNewInstance(_ec.getFirst());
    }

    /**
     * Looks up the latest version, then downloads it through downloadVersion. The result is cast
     * to VersionInfo, so the lookup must return that type.
     */
    public static void downloadLatestVersion(final int timeout, final SessionHelper session, final String customPassword, final UUID shareUID, final AHost host, final String projectName, final String versionPath, final String downloadDirectoryPath, final String downloadVersionPath, final ADownloadListener listener) throws ObsadexException, NetException {
        final VersionInfo _versionInfo = (VersionInfo) getLatestVersion(timeout, session, shareUID, host, projectName, versionPath);
        String _downloadVersionPath = downloadVersionPath;

        // For a share lookup with an empty versionPath that yields a file with a path, the file is
        // saved under its own name unless the caller chose one. For example, "docs/report.txt"
        // becomes "report.txt".
        if (shareUID != null && versionPath.length() == 0 && _versionInfo.getPath().length() > 0) {
            if (_downloadVersionPath == null) {
                _downloadVersionPath = new File(_versionInfo.getPath()).getName();
            }

            // The path is cleared on the returned object, so the later share restore-info lookup
            // in downloadVersion receives "" rather than the file's path.
            _versionInfo.setPath("");
        }

        downloadVersion(timeout, session, customPassword, shareUID, _versionInfo, downloadDirectoryPath, _downloadVersionPath, listener);
    }

    public static void downloadVersionFromBriefcase(final int timeout, final SessionHelper session, final IVersionInfo versionInfo, final String downloadDirectoryPath, final String downloadVersionPath, final ADownloadListener listener) throws ObsadexException {
        // No custom password and no share, so versions whose encryption method needs a password
        // fail in getVersionKeyAndSalt.
        downloadVersion(timeout, session, null, null, versionInfo, downloadDirectoryPath, downloadVersionPath, listener);
    }

    public static void downloadLatestVersionFromBriefcase(final int timeout, final SessionHelper session, final String versionPath, final String downloadDirectoryPath, final String downloadVersionPath, final ADownloadListener listener) throws ObsadexException, NetException {
        // The briefcase is addressed as a VirtualHost named "BRIEFCASE_HOST_NAME" with project
        // "GLOBAL" through the non-share lookup.
        downloadLatestVersion(timeout, session, null, null, new VirtualHost("BRIEFCASE_HOST_NAME"), "GLOBAL", versionPath, downloadDirectoryPath, downloadVersionPath, listener);
    }

    public static void downloadVersionFromProject(final int timeout, final SessionHelper session, final String customPassword, final IVersionInfo versionInfo, final String downloadDirectoryPath, final String downloadVersionPath, final ADownloadListener listener) throws ObsadexException {
        downloadVersion(timeout, session, customPassword, null, versionInfo, downloadDirectoryPath, downloadVersionPath, listener);
    }

    public static void downloadLatestVersionFromProject(final int timeout, final SessionHelper session, final String customPassword, final AHost host, final String projectName, final String versionPath, final String downloadDirectoryPath, final String downloadVersionPath, final ADownloadListener listener) throws ObsadexException, NetException {
        // Passes the custom password through, since project versions may use encryption method 1.
        downloadLatestVersion(timeout, session, customPassword, null, host, projectName, versionPath, downloadDirectoryPath, downloadVersionPath, listener);
    }

    public static void downloadVersionFromShare(final int timeout, final SessionHelper session, final UUID shareUID, final IVersionInfo versionInfo, final String downloadDirectoryPath, final String downloadVersionPath, final ADownloadListener listener) throws ObsadexException {
        downloadVersion(timeout, session, null, shareUID, versionInfo, downloadDirectoryPath, downloadVersionPath, listener);
    }

    public static void downloadLatestVersionFromShare(final int timeout, final SessionHelper session, final UUID shareUID, final String versionPath, final String downloadDirectoryPath, final String downloadVersionPath, final ADownloadListener listener) throws ObsadexException, NetException {
        // Host and project are null because a non-null shareUID sends getLatestVersion to the
        // share lookup, which does not use them.
        downloadLatestVersion(timeout, session, null, shareUID, null, null, versionPath, downloadDirectoryPath, downloadVersionPath, listener);
    }
}
