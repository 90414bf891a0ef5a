/*
 * Uploads one local file to a remote repository, but only when a comparison with the repository
 * shows the content has to be sent. uploadRegularFile picks an encryption key from the session by
 * method code and builds the repository path from host, project, prefix and file path. It then
 * opens the file, compares it through RepositoryHelper.compareProjectFile and closes both
 * resources. The first collected error is rethrown; otherwise a LocalFileInfo goes to
 * RemoteStorageHelperOld.uploadRegularFile with the same key. The public overloads fix the host,
 * project and encryption code, and default to compression method 2, level 1.
 */
package com.obsadex.client.net.storage.helper;

import com.obsadex.client.filesystem.LocalFileInfo;
import com.obsadex.client.filesystem.filecomparer.FileComparer;
import com.obsadex.client.net.helper.SessionHelper;
import com.obsadex.client.net.http.client.NetException;
import com.obsadex.client.net.repository.AHost;
import com.obsadex.client.net.repository.ComparsionResult;
import com.obsadex.client.net.repository.VirtualHost;
import com.obsadex.client.net.repository.cache.RepositoryCacheException;
import com.obsadex.client.net.repository.helper.RepositoryHelper;
import com.obsadex.client.net.storage.io.listener.AUploadListener;
import com.obsadex.common.cryptography.AEncryptionKey;
import com.obsadex.common.cryptography.EmptyEncryptionKey;
import com.obsadex.common.exception.ExceptionCollecter;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.io.RandomAccessFileInputStream;
import com.obsadex.common.utils.Path;
import com.obsadex.common.utils.Stream;

import java.io.File;

public final class RemoteStorageUploadOld {

    // encryptionMethod: 0 = default key, 1 = custom password key, 3 = shared key, anything else = no encryption
    public static void uploadRegularFile(int id, SessionHelper session, AHost host, String projectName, String pathPrefix, String filePath, String metadata, AUploadListener uploadListener, int encryptionMethod, String customPassword, int compressionMethod, int compressionLevel) throws ObsadexException, RepositoryCacheException, NetException {
        // Starts as null; every switch branch, including default, assigns a key before it is used.
        AEncryptionKey _eKey = null;

        switch (encryptionMethod) {
            case 0:
                _eKey = session.getSession().getDefaultEncryptionKey();
                break;
            case 1:
                // A custom key needs a password, so a null one fails here before the session is
                // asked for a key.
                if (customPassword == null) throw new NullPointerException();
                _eKey = session.getSession().getCustomEncryptionKey(customPassword);
                break;
            case 3:
                _eKey = session.getSession().getSharedEncryptionKey();
                break;
            default:
                // The wrappers pass code 2 for "no encryption", which lands in this branch.
                _eKey = new EmptyEncryptionKey();
        }

        File _file = new File(filePath);
        String _obsadexPath = Path.convertToObsadexPath(host.getHostName(), projectName, pathPrefix, filePath);

        // Declared before the try so the finally block can close whatever was created, even if an
        // earlier step failed.
        FileComparer _fc = null;
        ComparsionResult _cr = null;
        RandomAccessFileInputStream _rafis = null;

        // Gathers the comparison failure and any close failures, so closing still runs and nothing
        // escapes before cleanup.
        ExceptionCollecter<Exception> _ec = new ExceptionCollecter<>();

        try {
            try {
                _fc = new FileComparer();

                _rafis = new RandomAccessFileInputStream(_file);
                // The comparison uses the file's last-modified time and the chosen key, so a key
                // change can also make the file count as different.
                _cr = (ComparsionResult) RepositoryHelper.compareProjectFile(id, _fc, _rafis, _obsadexPath, _file.lastModified(), host, projectName, _eKey, null, session);

            } catch (Exception ex) {
                _ec.add(ex);
            }
        } finally {
            // Both resources are closed whether or not the comparison threw, and whatever each
            // close reports is added to the collector.
            _ec.add(Stream.close(_rafis, true, true)).add(Stream.close(_fc, true, true));
        }

        // Only the first collected exception is wrapped and thrown; any later ones are not part of
        // the thrown error.
        if (_ec.notEmpty()) throw ObsadexException.newInstance(_ec.getFirst());

        // Uploads only when a result exists, it cannot be met by copying or duplicating existing
        // data, and the file differs; an unchanged file makes isDifferent false and nothing is
        // sent.
        if (_cr != null && !_cr.canBeCopied() && !_cr.canBeDuplicated() && _cr.isDifferent()) {
            LocalFileInfo _lfi = new LocalFileInfo(_file, _obsadexPath, metadata);
            // Uses the same key as the comparison so the stored data matches what was compared.
            RemoteStorageHelperOld.uploadRegularFile(id, session, host, projectName, _lfi, uploadListener, compressionMethod, compressionLevel, _eKey);
        }
    }

    public static void uploadRegularFileToBriefcase(int id, SessionHelper session, String pathPrefix, String filePath, String metadata, AUploadListener uploadListener, int compressionMethod, int compressionLevel, boolean encrypt) throws ObsadexException, RepositoryCacheException, NetException {
        // Briefcase uploads use a fixed virtual host and the project "GLOBAL"; encrypt true maps
        // to code 3 (shared key), false to 2 (no key).
        uploadRegularFile(id, session, new VirtualHost("BRIEFCASE_HOST_NAME"), "GLOBAL", pathPrefix, filePath, metadata, uploadListener, encrypt ? 3 : 2, null, compressionMethod, compressionLevel);
    }

    public static void uploadRegularFileToBriefcase(int id, SessionHelper session, String pathPrefix, String filePath, String metadata, AUploadListener uploadListener) throws ObsadexException, RepositoryCacheException, NetException {
        // Defaults to compression method 2, level 1, encrypted with the shared key.
        uploadRegularFileToBriefcase(id, session, pathPrefix, filePath, metadata, uploadListener, 2, 1, true);
    }

    public static void uploadRegularFileToProject(int id, SessionHelper session, AHost host, String projectName, String pathPrefix, String filePath, String metadata, AUploadListener uploadListener, int compressionMethod, int compressionLevel, boolean encrypt) throws ObsadexException, RepositoryCacheException, NetException {
        // encrypt true maps to code 0 (the session's default key), false to 2 (no key).
        uploadRegularFile(id, session, host, projectName, pathPrefix, filePath, metadata, uploadListener, encrypt ? 0 : 2, null, compressionMethod, compressionLevel);
    }

    public static void uploadRegularFileToProject(int id, SessionHelper session, AHost host, String projectName, String pathPrefix, String filePath, String metadata, AUploadListener uploadListener) throws ObsadexException, RepositoryCacheException, NetException {
        uploadRegularFileToProject(id, session, host, projectName, pathPrefix, filePath, metadata, uploadListener, 2, 1, true);
    }

    public static void uploadRegularFileToProjectWithCustomKey(int id, SessionHelper session, AHost host, String projectName, String pathPrefix, String filePath, String metadata, AUploadListener uploadListener, String customPassword, int compressionMethod, int compressionLevel) throws ObsadexException, RepositoryCacheException, NetException {
        // Code 1, so a null customPassword throws NullPointerException.
        uploadRegularFile(id, session, host, projectName, pathPrefix, filePath, metadata, uploadListener, 1, customPassword, compressionMethod, compressionLevel);
    }

    public static void uploadRegularFileToProjectWithCustomKey(int id, SessionHelper session, AHost host, String projectName, String pathPrefix, String filePath, String metadata, AUploadListener uploadListener, String customPassword) throws ObsadexException, RepositoryCacheException, NetException {
        uploadRegularFileToProjectWithCustomKey(id, session, host, projectName, pathPrefix, filePath, metadata, uploadListener, customPassword, 2, 1);
    }

}
