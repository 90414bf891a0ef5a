/*
 * Contract for the store that tracks temporary files and maps identifiers to file paths.
 * DeltaPartialFileWriter adds and removes its delta files through the instance that
 * FilesLibrary.getCurrent returns.
 */
package com.obsadex.client.filesystem;

import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.io.TemporaryFile;

import java.util.UUID;

public interface IFilesLibrary 
{
	void add(TemporaryFile file) throws ObsadexException;
	String add(UUID identifier) throws ObsadexException;
	String getFilePath(UUID identifier) throws ObsadexException;
	void remove(TemporaryFile file) throws ObsadexException;
	void markAsPersistent(UUID identifier) throws ObsadexException;
	void deleteAllNonPersistentFiles() throws ObsadexException;
	void deleteFile(UUID identifier) throws ObsadexException;
}
