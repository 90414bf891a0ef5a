/*
 * Turns one local file, or a folder name, into a new repository version and, for a file with data,
 * its bytes in remote storage. uploadRegularFile opens an upload task, creates an empty version
 * for a zero-size file or streams the file through uploadRegularVersion, and closes the task
 * whenever one was created, reporting success or the kind of failure. uploadRegularVersion creates
 * the version and its data block, reads the compressed and encrypted stream in blocks on a
 * TaskStreamReader, and uploads each block with retries through RemoteStorage. It then ends the
 * storage upload with part -1 and records both the stored size and checksum and the version's own.
 * Errors from every step are gathered in an ExceptionCollecter so that cleanup still runs after a
 * failure.
 */
package com.obsadex.client.net.storage.helper;

import com.amazonaws.services.s3.model.PartETag;
import com.obsadex.client.filesystem.LocalFileInfo;
import com.obsadex.client.filesystem.RegularFileReader;
import com.obsadex.client.net.helper.Helper;
import com.obsadex.client.net.helper.IHelperCommand;
import com.obsadex.client.net.helper.SessionHelper;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.AHost;
import com.obsadex.client.net.repository.CDataBlockValidationResult;
import com.obsadex.client.net.repository.DataBlockInfo;
import com.obsadex.client.net.repository.RegularDataBlock;
import com.obsadex.client.net.repository.UploadRegularVersionInfo;
import com.obsadex.client.net.repository.UploadTaskInfo;
import com.obsadex.client.net.repository.cache.RepositoryCacheException;
import com.obsadex.client.net.repository.helper.RepositoryHelper;
import com.obsadex.client.net.storage.AExtraObject;
import com.obsadex.client.net.storage.AStorageImplementation;
import com.obsadex.client.net.storage.RemoteStorage;
import com.obsadex.client.net.storage.amazon.AmazonS3UploadExtraObject;
import com.obsadex.client.net.storage.amazon.implementation.AmazonS3Implementation;
import com.obsadex.client.net.storage.io.listener.AUploadListener;
import com.obsadex.client.net.storage.obsadex.ObsadexUploadExtraObject;
import com.obsadex.client.net.storage.openstack.OpenStackUploadExtraObject;
import com.obsadex.client.net.storage.openstack.implementation.OpenStackImplementation;
import com.obsadex.common.conversion.HexConverter;
import com.obsadex.common.cryptography.AEncryptionKey;
import com.obsadex.common.diagnostics.CErrorType;
import com.obsadex.common.diagnostics.SystemResult;
import com.obsadex.common.exception.ExceptionCollecter;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.io.ChecksumInputStream;
import com.obsadex.common.io.ProgressInputStream;
import com.obsadex.common.io.listener.AProgressListener;
import com.obsadex.common.utils.ATask;
import com.obsadex.common.utils.Path;
import com.obsadex.common.utils.Stream;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Uploads local files to remote storage as regular versions. The upload twin of RestoreHelper:
 * what RegularFileReader writes here, RegularFileWriter reads back there.
 */
public final class RemoteStorageHelperOld {

    /**
     * Size of the blocks handed from the file reader to the storage, 5 MiB: the download part size
     * cap and the smallest part an S3 multipart upload accepts.
     */
    private static final int BLOCK_SIZE = 5242880;

    /**
     * Attempts given to Helper.executeLoop for each block upload.
     */
    private static final int TRIES = 5;

    /**
     * Sent with each upload task. 0 sets no limit of the task's own, so the account's versions
     * limit applies.
     */
    private static final int VERSIONS_LIMIT = 0;

    /**
     * A null upload listener yields null instead of throwing.
     */
    private static AProgressListener getPrepareListener(final AUploadListener listener) {
        return (listener == null) ? null : listener.getPrepareListener();
    }

    /**
     * The same for the part listener, which uploadBlock checks for null before setting totals.
     */
    private static AProgressListener getPartListener(final AUploadListener listener) {
        return (listener == null) ? null : listener.getPartListener();
    }

    /**
     * Per-upload state for the storage in use. Parts are numbered from 0, and part number -1 ends
     * the upload (OpenStack writes its manifest, Amazon S3 completes the multipart upload).
     */
    private static AExtraObject createExtraObject(final AStorageImplementation storage, final int dataType, final DataBlockInfo dataBlockInfo) throws NetException {
        // The Amazon S3 branch makes a network call to start the multipart upload, so its upload
        // id exists before any part is sent; dataType must match the one later passed to
        // uploadBlock.
        if (storage instanceof AmazonS3Implementation) {
            return new AmazonS3UploadExtraObject(BLOCK_SIZE, ((AmazonS3Implementation) storage).initiateUpload(dataType, dataBlockInfo), new ArrayList<PartETag>());
        } else if (storage instanceof OpenStackImplementation) {
            return new OpenStackUploadExtraObject(BLOCK_SIZE);
        } else {
            // A storage that is neither Amazon S3 nor OpenStack gets the generic extra object
            // holding only the block size.
            return new ObsadexUploadExtraObject(BLOCK_SIZE);
        }
    }

    /**
     * Uploads one block from buffer, retrying up to TRIES times. The listener's total is reset to
     * the block length on each attempt, and each attempt reads the buffer from its start.
     */
    private static void uploadBlock(final int id, final SessionHelper session, final int dataType, final byte[] buffer, final AProgressListener listener, final long destinationOffset, final DataBlockInfo dataBlockInfo, final AExtraObject extra) throws ObsadexException, NetException {
        Helper.executeLoop(
                session,
                new IHelperCommand<Void>() {

                    @Override
                    public Void execute() throws ObsadexException, NetException {
                        final ProgressInputStream _pis = new ProgressInputStream(new ByteArrayInputStream(buffer), listener);

                        if (listener != null) {
                            listener.setTotalSize(buffer.length);
                        }

                        try {
                            // The offset is passed as given; the part number and, for Amazon S3,
                            // the upload id travel in extra.
                            RemoteStorage.uploadBlock(id, dataType, _pis, buffer.length, destinationOffset, dataBlockInfo, session.getSession(), null, extra);
                        } finally {
                            // The progress stream is closed even when the upload throws, before
                            // the exception leaves this attempt.
                            Stream.close(_pis, true, false);
                        }

                        return null;
                    }
                },
                RemoteStorage.getResponseTimeout(),
                TRIES
        );
    }

    /**
     * An empty file or a folder: a version without data block.
     */
    private static void uploadEmptyVersion(final int id, final SessionHelper session, final LocalFileInfo fileInfo, final int compressionMethod, final UploadTaskInfo taskInfo) throws ObsadexException, NetException {
        // The version is created first and then marked empty by its UID within the same task; no
        // data block is made.
        final UploadRegularVersionInfo _versionInfo = RepositoryHelper.createRegularVersion(id, fileInfo, compressionMethod, taskInfo, session);

        RepositoryHelper.createEmptyVersion(id, _versionInfo.getVersionUID(), taskInfo.getTaskUID(), session);
    }

    private static void uploadRegularVersion(final int id, final SessionHelper session, final LocalFileInfo fileInfo, final int compressionMethod, final int compressionLevel, final UploadTaskInfo taskInfo, final byte[] salt, final InputStream stream, final AUploadListener listener) throws ObsadexException, RepositoryCacheException, NetException, IOException {
        final UploadRegularVersionInfo _versionInfo = RepositoryHelper.createRegularVersion(id, fileInfo, compressionMethod, taskInfo, session);
        // The data block belongs to the new version; its UID keys every part and the checksum
        // update below.
        final DataBlockInfo _dataBlockInfo = RepositoryHelper.createDataBlock(id, _versionInfo.getVersionUID(), session);

        // The total counts bytes of the local file, the parts count stored bytes.
        final AProgressListener _prepareListener = getPrepareListener(listener);

        if (_prepareListener != null) {
            _prepareListener.setTotalSize(fileInfo.getSize());
        }

        final ExceptionCollecter<Exception> _ec = new ExceptionCollecter<Exception>();
        ProgressInputStream _pis = null;
        RegularFileReader _reader = null;
        ChecksumInputStream _cis = null;
        TaskStreamReader _streamReader = null;
        long _dataSize = 0;

        try {
            _pis = new ProgressInputStream(stream, _prepareListener);
            // The reader compresses, then encrypts, and sums the plain bytes; _cis sums the stored
            // bytes, which the data block is validated against.
            _reader = new RegularFileReader(_pis, fileInfo.getSize(), compressionMethod, compressionLevel, taskInfo.getEncryptionKey(), salt);
            _cis = new ChecksumInputStream(_reader);

            // The storage named in the session's properties, the one RemoteStorage.uploadBlock
            // uses. One without offsets (OpenStack, Amazon S3) takes every part at offset 0 and
            // tells them apart by part number.
            final AStorageImplementation _storage = RemoteStorage.getImplementation(session.getSession());
            final AExtraObject _extra = createExtraObject(_storage, 0, _dataBlockInfo);
            final boolean _offsetSupported = _storage.isUploadDestinationOffsetSupported();
            // The waiter hands blocks from the reader task to this thread: sleep returns the next
            // block, or null when the stream has ended, and a reader error is read back through
            // getWakeException.
            final TaskGeneric<byte[]> _waiter = new TaskGeneric<byte[]>();

            // The reader pulls from _cis, the top of the chain, so every block holds stored bytes,
            // after compression and encryption.
            _streamReader = new TaskStreamReader(_cis, BLOCK_SIZE);
            _streamReader.connect(_waiter);
            _streamReader.execute();

            while (true) {
                final byte[] _out = _waiter.sleep();
                final Exception _ex = _waiter.getWakeException();

                // A reader error ends the loop and is kept, and the completing call below is then
                // skipped.
                if (_ex != null) {
                    _ec.add(_ex);

                    break;
                }

                if (_out == null) {
                    break;
                }

                // Each block is uploaded before the reader is released for the next one, so the
                // parts reach the storage in order.
                uploadBlock(id, session, 0, _out, getPartListener(listener), _offsetSupported ? _dataSize : 0, _dataBlockInfo, _extra);
                // E.g. blocks of 5242880 and 1000 bytes go out as parts 0 and 1, at offsets 0 and
                // 5242880 where offsets are supported and at 0 and 0 otherwise, and _dataSize ends
                // at 5243880.
                _dataSize += _out.length;
                // The part number moves on only after a successful upload, so a retried block
                // keeps its number.
                _extra.setPartNumber(_extra.getPartNumber() + 1);
                _streamReader.wake(false);
            }

            if (!_ec.notEmpty()) {
                // Runs only when no error was collected. It sends an empty buffer with no
                // listener, since the -1 part number alone tells the storage to finish.
                _extra.setPartNumber(-1);
                uploadBlock(id, session, 0, new byte[0], null, 0, _dataBlockInfo, _extra);
            }
        } catch (Exception _ex) {
            // Errors from creating the extra object or from uploading a block land here, next to
            // any reader error.
            _ec.add(_ex);
        } finally {
            // The reader task is ended before the streams are closed, so no block is still being
            // read while they shut down. _cis closes the reader, _pis the caller's stream.
            ATask.end(_streamReader, true);
            _ec.add(Stream.close(_cis, true, true)).add(Stream.close(_pis, true, true));
        }

        ObsadexException.throwNewInstance(_ec.getFirst());

        // The checksums are readable only now that the streams are closed. The stored bytes are
        // validated by the repository; a mismatch fails the upload (3200).
        if (RepositoryHelper.updateDataBlock(id, new RegularDataBlock().withUID(_dataBlockInfo.getDataBlockUID()).withData(_dataSize, HexConverter.getHexString(_cis.getChecksum())), session) != CDataBlockValidationResult.SUCCESS) {
            throw new ObsadexExecutionException(new SystemResult(10, 174, 3200));
        }

        // The size is the count read from the file, so a restore checks its output against the
        // bytes that were actually stored, even if the file changed since it was listed.
        RepositoryHelper.updateRegularVersion(id, _pis.getBytesRead(), _reader.getChecksum(), _dataBlockInfo.getDataBlockUID(), _versionInfo, taskInfo, null, session);
    }

    /**
     * Closes the task. After a failure it counts no file and reports the kind of error: a file
     * that could not be read, no free space (1008), or any other.
     */
    private static void closeUploadTask(final int id, final SessionHelper session, final UploadTaskInfo taskInfo, final long size, final Exception exception) throws ObsadexException, NetException {
        // An IOException, or an exception whose direct cause is one, counts as a file access
        // error; only one level of cause is inspected.
        final boolean _fileAccessError = (exception instanceof IOException) || (exception != null && exception.getCause() instanceof IOException);
        final boolean _notEnoughFreeSpaceError = ObsadexExecutionException.hasError(exception, CErrorType.NOT_ENOUGH_FREE_SPACE);

        // The third flag is set only for an error of neither kind. On success the task counts one
        // file of the given size, on failure zero files and zero bytes.
        RepositoryHelper.closeUploadTask(id, taskInfo.getTaskUID(), (exception == null) ? 1 : 0, (exception == null) ? size : 0, _fileAccessError, _notEnoughFreeSpaceError, (exception != null) && !_fileAccessError && !_notEnoughFreeSpaceError, session);
    }

    public static void uploadRegularFile(final int id, final SessionHelper session, final AHost host, final String projectName, final LocalFileInfo fileInfo, final AUploadListener listener, final int compressionMethod, final int compressionLevel, final AEncryptionKey encryptionKey) throws ObsadexException {
        final ExceptionCollecter<Exception> _ec = new ExceptionCollecter<Exception>();
        UploadTaskInfo _taskInfo = null;
        FileInputStream _fis = null;

        try {
            // The task is created before the file is opened, so a file that cannot be opened still
            // ends in a closed task with a file access error.
            _taskInfo = RepositoryHelper.createUploadTask(id, host, projectName, encryptionKey, VERSIONS_LIMIT, session);

            // An empty file gets an empty version and no data block. The restore writes nothing
            // for a zero-size version, so both sides agree.
            if (fileInfo.getSize() == 0) {
                uploadEmptyVersion(id, session, fileInfo, compressionMethod, _taskInfo);

                if (getPrepareListener(listener) != null) {
                    getPrepareListener(listener).setTotalSize(0);
                }
            } else {
                // Closed in the finally below even when uploadRegularVersion throws.
                _fis = new FileInputStream(fileInfo.getPath());

                // The salt that belongs to encryptionKey comes from the session and goes to the
                // reader together with the task's key.
                uploadRegularVersion(id, session, fileInfo, compressionMethod, compressionLevel, _taskInfo, session.getSession().getEncryptionKeySalt(encryptionKey), _fis, listener);
            }
        } catch (Exception _e) {
            _ec.add(_e);
        } finally {
            _ec.add(Stream.close(_fis, true, true));
        }

        if (_taskInfo != null) {
            try {
                // After a failure the task is closed outside the request group: an aborted group
                // would refuse the call and keep it retrying.
                closeUploadTask(_ec.notEmpty() ? 0 : id, session, _taskInfo, fileInfo.getSize(), _ec.getFirst());
            } catch (Exception _e) {
                _ec.add(_e);
            }
        }

        // The first collected exception wins, so a failed close never hides the upload error.
        ObsadexException.throwNewInstance(_ec.getFirst());
    }

    /**
     * A folder is an empty version named "." inside it: "\a\b\." makes the folder "\a\b\" show in
     * the listings, which leave the "." entries out.
     */
    public static void createDirectory(final int id, final SessionHelper session, final AHost host, final String projectName, final String pathPrefix, final String dirName, final String metadata, final AEncryptionKey encryptionKey) throws ObsadexException {
        final ExceptionCollecter<Exception> _ec = new ExceptionCollecter<Exception>();
        UploadTaskInfo _taskInfo = null;

        try {
            _taskInfo = RepositoryHelper.createUploadTask(id, host, projectName, encryptionKey, VERSIONS_LIMIT, session);

            // Compression method 0 and no data: the folder entry carries only its path and
            // metadata.
            uploadEmptyVersion(id, session, new LocalFileInfo(Path.convertToObsadexPath(host.getHostName(), projectName, pathPrefix, dirName) + "\\.", metadata), 0, _taskInfo);
        } catch (Exception _e) {
            _ec.add(_e);
        }

        if (_taskInfo != null) {
            try {
                // As in uploadRegularFile, a folder adds zero bytes, and after a failure the task
                // is closed outside the request group.
                closeUploadTask(_ec.notEmpty() ? 0 : id, session, _taskInfo, 0, _ec.getFirst());
            } catch (Exception _e) {
                _ec.add(_e);
            }
        }

        ObsadexException.throwNewInstance(_ec.getFirst());
    }
}
