package com.obsadex.client.filesystem;

import com.obsadex.common.io.TemporaryFile;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.UUID;

/**
 * Default library: it tracks and deletes nothing and only builds paths. register() replaces it for
 * every caller of getCurrent().
 */
public final class FilesLibrary implements IFilesLibrary 
{
	// STATIC
	// ------------------------------------------------------------------------------
	private static IFilesLibrary current = new FilesLibrary();
	
	// CONSTRUCTOR
	// ------------------------------------------------------------------------------
	private FilesLibrary()
	{
		// nothing
	}
	
	// METHODS
	// ------------------------------------------------------------------------------
	private String getPath(UUID identifier)
	{
		String _dir = this.getRootDirectory();
		
		// The path is the class loader's root directory, then a separator, then the UUID text.
		return _dir + File.separator + identifier.toString();
	}
	
	private String getRootDirectory()
	{
		try
		{
			URL _root = this.getClass().getClassLoader().getResource("");
			if (_root != null)
				return new File(_root.toURI()).getPath();
			// packaged in an archive: use the folder that holds it
			File _source = new File(this.getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
			return _source.isDirectory() ? _source.getPath() : _source.getParent();
		}
		catch (URISyntaxException e)
		{
			throw new IllegalStateException(e);
		}
	}
	
	public void add(TemporaryFile file)
	{
 		// does nothing
	}
	
	// returns path
	public String add(UUID identifier)
	{
		// Reserves nothing; it returns the same path as getFilePath.
		return this.getPath(identifier);
	}
	
	public String getFilePath(UUID identifier)
	{
 		return this.getPath(identifier);
	}

	public void remove(TemporaryFile file)
	{
 		// does nothing
	}
	
	public void markAsPersistent(UUID identifier)
	{
		// does nothing
	}
	
	public void deleteAllNonPersistentFiles()
	{
		// does nothing
	}
	
	public void deleteFile(UUID identifier)
	{
		// Does nothing
	}
	
	
	// STATIC
	// ------------------------------------------------------------------------------
	public static void register(IFilesLibrary filesLibrary)
	{
		current = filesLibrary;
	}
 	
	/**
	 * Creates a fresh instance, discarding any registered library.
	 */
	public static void registerDefault()
	{
		current = new FilesLibrary();
	}
 
	public static IFilesLibrary getCurrent()
	{
		return current;
	}
}
