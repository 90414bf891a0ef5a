package com.obsadex.client.filesystem;

import com.obsadex.common.exception.ObsadexException;

import java.io.File;

/**
 * <font face="verdana" size="2" color="#0000ff">
 * Local file information. <br>
 * Do not send this object to a remote machine because it contains
 * the <b>absolute path</b> of the local file. 
 * </font>
 */
public final class LocalFileInfo
{
	private final String path;
	private final long size;
	private final long creationDate;
	private final long modificationDate;
	private final int attributes;
	private final String obsadexPath;
	private final String metadata;
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Create a new instance.
	 * </font>
	 * @param file a file.
	 * @param obsadexPath obsadex path (relative pathname).
	 * @param metadata metadata content.
	 * @throws ObsadexException if an error occurred.
	 */
	public LocalFileInfo(File file, String obsadexPath, String metadata) throws ObsadexException
	{
		// The existence check comes first, so the path, size and time fields are only read from a
		// file that was present at that moment.
		if (!file.exists())
			throw new ObsadexException("File '" + file.getAbsolutePath() + "' does not exists.");
		this.path = file.getAbsolutePath();
		this.size = file.length();
		// java.io.File exposes no creation time, so the last-modified time fills both date fields.
		this.creationDate = file.lastModified();
		this.modificationDate = this.creationDate;
		//Windows file attribute codes: read-only, hidden, directory, normal
		if (file.canRead() && !file.canWrite())
			this.attributes = 1;
		else if (file.isHidden())
				this.attributes = 2;
		else if (file.isDirectory())
				this.attributes = 16;
		else 
			this.attributes = 128;
		// A null obsadex path falls back to the absolute local path.
		this.obsadexPath = obsadexPath == null ? this.path : obsadexPath;
		this.metadata = metadata;
	}
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Create a new instance.
	 * </font>
	 * @param path file path.
	 * @param obsadexPath obsadex path (relative pathname).
	 * @param metadata metadata content.
	 * @throws ObsadexException if an error occurred.
	 */
	public LocalFileInfo(String path, String obsadexPath, String metadata) throws ObsadexException
	{
		this(new File(path), obsadexPath, metadata);
	}
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Create a new instance for metadata operation.
	 * </font>
	 * @param obsadexPath obsadex path (relative pathname).
	 * @param metadata metadata content.
	 */
	public LocalFileInfo(String obsadexPath, String metadata)
	{
		// Metadata-only entry: no file is touched, the path is null and the size, dates and
		// attributes are all zero.
		this.path = null;
		this.obsadexPath = obsadexPath;
		this.size = 0;
		this.creationDate = 0;
		this.modificationDate = 0;
		this.attributes = 0;
		this.metadata = metadata;
	}
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Return the local absolute path.
	 * </font>
	 * @return the local absolute path, or <i>null</i> if empty.
	 */
	public String getPath()
	{
		return this.path;
	}
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Return the obsadex absolute path.
	 * </font>
	 * @return the obsadex absolute path.
	 */
	public String getObsadexPath()
	{
		return this.obsadexPath;
	}
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Return the file size in bytes.
	 * </font>
	 * @return the file size in bytes.
	 */
	public long getSize()
	{
		return this.size;
	}
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Return the file creation date (the last modification time in milliseconds).
	 * </font>
	 * @return the file creation date in milliseconds.
	 */
	public long getCreationDate()
	{
		return this.creationDate;
	}
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Return the file last modification date in milliseconds.
	 * </font>
	 * @return the file last modification date in milliseconds.
	 */
	public long getModificationDate()
	{
		return this.modificationDate;
	}
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Return the file attributes encoded. 
	 * </font>
	 * @return the file attributes encoded. 
	 */
	public int getAttributes()
	{
		return this.attributes;
	}
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Return a metadata content.
	 * </font>
	 * @return a metadata content.
	 */
	public String getMetadata()
	{
		return this.metadata;
	}
}
