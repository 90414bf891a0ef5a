/*
 * Keeps a database index of temporary file paths through the injected DAO, one row per file with a
 * persistent flag that starts false. Each public IFilesLibrary method calls a private helper and
 * turns any ObsadexJDBCDatabaseException into an ObsadexException. Version files are named from
 * the temporary directory plus the version UUID, and their rows are keyed by that UUID.
 * markAsPersistent sets the flag, and deleteAllNonPersistentFiles removes the disk file and the
 * row of every entry that is still unflagged.
 */
package com.obsadex.client.net.repository.cache;

import com.obsadex.client.filesystem.IFilesLibrary;
import com.obsadex.client.net.repository.cache.database.FilesLibraryItemDAO;
import com.obsadex.client.net.repository.cache.database.FilesLibraryItemEntity;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.io.TemporaryFile;
import com.obsadex.common.jdbc.ObsadexJDBCDatabaseException;
import com.obsadex.common.utils.Value;

import java.io.File;
import java.util.UUID;

/**
 * Repository cache related files library
 * 
 */
public final class RepositoryCacheFilesLibrary implements IFilesLibrary
{
    /**
     * Read from the repository cache once, in the constructor; the paths built in add(UUID) rely
     * on this value.
     */
    private String temporaryDirectory;
    private FilesLibraryItemDAO filesLibraryItemDAO;
    
    /**
     * Constructor
     * @param repositoryCache repository cache
     * @param filesLibraryDAO data access object
     * @throws RepositoryCacheException
     */
    public RepositoryCacheFilesLibrary(RepositoryCache repositoryCache, FilesLibraryItemDAO filesLibraryDAO) throws RepositoryCacheException 
    {        
        // Prepare
        temporaryDirectory = repositoryCache.getTemporaryDirectory();
        filesLibraryItemDAO = filesLibraryDAO;
    }
        
    /**
     * Add
     * @param path temporary file path
     * @throws ObsadexJDBCDatabaseException
     */
    private void add(String path) throws ObsadexJDBCDatabaseException
    {
        // Rows for a TemporaryFile get Value.EMPTY_UUID instead of a version id, so later calls
        // reach them by path rather than by version.
        filesLibraryItemDAO.insert(new FilesLibraryItemEntity(Value.EMPTY_UUID, path, false));
    }
    
    /**
     * Add
     * @param versionUid version unique identifier
     * @param path temporary file path
     * @throws ObsadexJDBCDatabaseException
     */
    private void add(UUID versionUid, String path) throws ObsadexJDBCDatabaseException
    {
        // A new row is non-persistent, so deleteAllNonPersistentFiles sweeps it until
        // markAsPersistent is called with the same uid.
        filesLibraryItemDAO.insert(new FilesLibraryItemEntity(versionUid, path, false));
    }
    
    /**
     * Update to persistent
     * @param versionUid version unique identifier
     * @throws ObsadexJDBCDatabaseException
     */
    private void updateToPersistent(UUID versionUid) throws ObsadexJDBCDatabaseException
    {
        FilesLibraryItemEntity _item = filesLibraryItemDAO.select(versionUid);
        
        // An unknown uid is ignored and raises no error, so marking a missing version does
        // nothing.
        if (_item != null)
        {
            _item.setPersistent();
            filesLibraryItemDAO.update(_item);
        }
    }
        
    /**
     * Get path
     * @param versionUid version unique identifier
     * @return path to file
     * @throws ObsadexJDBCDatabaseException
     */
    private String getPath(UUID versionUid) throws ObsadexJDBCDatabaseException
    {
        FilesLibraryItemEntity _item = filesLibraryItemDAO.select(versionUid);
        return _item == null ? null : _item.getPath();
    }
    
    /**
     * Remove
     * @param path temporary file path
     * @throws ObsadexJDBCDatabaseException
     */
    private void remove(String path) throws ObsadexJDBCDatabaseException
    {
        filesLibraryItemDAO.delete(path);
    }
    
    /**
     * Get all not persistent
     * @return table of not-persistent versions
     * @throws ObsadexJDBCDatabaseException
     */
    private String[] getAllNotPersistent() throws ObsadexJDBCDatabaseException
    {
        FilesLibraryItemEntity[] _entities = filesLibraryItemDAO.selectNotPersistent();
        
        String[] _result;
        
        // A null result from the DAO is passed on as null, not as an empty array;
        // deleteAllNonPersistentFiles checks for it.
        if (_entities == null)
            _result = null;
        else
        {
            _result = new String[_entities.length];
            
            for(int i=0; i < _entities.length; i++) 
                _result[i] = _entities[i].getPath();
        }
        
        return _result;
    }
    
    /**
     * Delete file from disk and database
     * @param path temporary file path
     * @throws ObsadexJDBCDatabaseException
     */
    public void deleteFile(String path) throws ObsadexJDBCDatabaseException
    {
        // The return value of File.delete is ignored, so the row is removed even when the disk
        // file was already gone or could not be deleted.
        new File(path).delete();
        remove(path);
    }
    
    @Override
    public void add(TemporaryFile temporaryFile) throws ObsadexException 
    {
        try
        {
            add(temporaryFile.getPath());
        }
        catch(ObsadexJDBCDatabaseException e)
        {
            // Every public IFilesLibrary method wraps database failures in ObsadexException the same
            // way.
            throw ObsadexException.newInstance(e);
        }
    }

    @Override
    public String add(UUID uid) throws ObsadexException 
    {
        try
        {
            // With temporaryDirectory "/tmp/cache" and a '/' separator, the result is
            // "/tmp/cache/" followed by the UUID text. The path is recorded before any file
            // exists; the caller writes to the returned path.
            String _path = new StringBuilder(String.valueOf(temporaryDirectory)).append(File.separator)
                                                                .append(uid.toString())
                                                                .toString();
            add(uid, _path);
            return _path;
        }
        catch(ObsadexJDBCDatabaseException e)
        {
            throw ObsadexException.newInstance(e);
        }
    }

    @Override
    public String getFilePath(UUID uid) throws ObsadexException 
    {
        try
        {
            String _path = getPath(uid);
            
            // A stored empty path is treated as no entry, so callers only need to test for null.
            if (_path == null || _path.length() == 0)
                return null;
            else
                return _path;
        }
        catch(ObsadexJDBCDatabaseException e)
        {
            throw ObsadexException.newInstance(e);
        }
    }

    /**
     * Only the database row is removed; the file on disk is left in place.
     */
    @Override
    public void remove(TemporaryFile temporaryFile) throws ObsadexException 
    {
        try
        {
            remove(temporaryFile.getPath());
        }
        catch(ObsadexJDBCDatabaseException e)
        {
            throw ObsadexException.newInstance(e);
        }
    }
    
    @Override
    public void markAsPersistent(UUID uid) throws ObsadexException 
    {
        try
        {
            updateToPersistent(uid);
        }
        catch(ObsadexJDBCDatabaseException e)
        {
            throw ObsadexException.newInstance(e);
        }
    }
    
    @Override
    public void deleteAllNonPersistentFiles() throws ObsadexException
    {
        try
        {
            String[] _paths = getAllNotPersistent();
            
            if (_paths != null)
            {
                // Paths are handled one at a time, so a database failure partway stops the loop
                // and leaves the remaining entries in place.
                for(String path : _paths)
                    deleteFile(path);
            }
        }
        catch(ObsadexJDBCDatabaseException e)
        {
            throw ObsadexException.newInstance(e);
        }
    }

    @Override
    public void deleteFile(UUID filePathUid) throws ObsadexException 
    {
        // The path comes from the public getFilePath, so its database errors already arrive as
        // ObsadexException and pass by this catch; the catch only covers deleteFile(String).
        try
        {
            // Get file that should be deleted if exists
            String _path = getFilePath(filePathUid);
            
            // This repeats the null and empty filter of getFilePath; a missing uid silently
            // deletes nothing.
            if (_path != null && _path.length() > 0)
                deleteFile(_path);                
        }
        catch(ObsadexJDBCDatabaseException e)
        {
            throw ObsadexException.newInstance(e);
        }
    }
}
