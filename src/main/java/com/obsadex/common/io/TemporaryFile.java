/*
 * Manages one file path with at most one input and one output stream held on it, and deletes the
 * file on close when asked. A subclass must call defineFile before opening streams, either naming
 * the file exactly or having a name generated inside a directory. close runs once: it closes both
 * streams and then deletes the file if shouldDelete is set.
 */
package com.obsadex.common.io;

import com.obsadex.common.exception.ExceptionCollecter;
import com.obsadex.common.utils.Stream;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class TemporaryFile implements Closeable
{
	private boolean disposed = false;

	private static final String TEMPORARY_FILE_NAMR_FORMAT = "%s.%s";
	
	private String path;
	private boolean shouldDelete;
	private InputStream in;
	private OutputStream out;
	
	private static final String getFileName(String extension)
	{
		// A random UUID plus the extension; e.g. extension "tmp" gives "<uuid>.tmp".
		return String.format(TEMPORARY_FILE_NAMR_FORMAT, UUID.randomUUID().toString(), extension);
	}
	
	private static final String getPath(String path, String extension)
	{
		// Treats path as a directory: "/data" with "bin" gives "/data/<uuid>.bin" where the
		// separator is '/'.
		return new StringBuilder(String.valueOf(path))
			.append(File.separator)
			.append(getFileName(extension))
			.toString()
			;
	}
	
	protected TemporaryFile()
	{
		// Nothing
	}
	
	protected final void defineFile(String path, String extension, boolean shouldDelete)
	{
		this.shouldDelete = shouldDelete;
		this.path = getPath(path, extension);
		in = null;
		out = null;
	}
	
	/**
	 * Uses the path as given and turns deletion off; setShouldDelete can turn it back on.
	 */
	protected final void defineFile(String path)
	{
		this.shouldDelete = false;
		this.path = path;
		in = null;
		out = null;
	}
	
	public final void openFileRead() throws FileNotFoundException
	{
		in = new FileInputStream(path);
	}
	
	public final void openFileWrite() throws FileNotFoundException
	{
		// FileOutputStream creates the file or truncates an existing one.
		out = new FileOutputStream(path);
	}
	
	public final void closeFile() throws IOException
	{
		new ExceptionCollecter<IOException>()
			.add(Stream.close(in, true, true))
			.add(Stream.close(out, true, true))
			.throwIfNotNull();
	}
	
	@Override
	public final void close() throws IOException
	{
		if (!disposed)
		{
			try
			{
				closeFile();
				// disposed is set in finally, so if closing a stream throws, the deletion is
				// skipped and later close calls do nothing.
				if (shouldDelete)
					new File(path).delete();
			}
			finally
			{
				disposed = true;
			}
		}
	}
	
	public final String getPath()
	{
		return path;
	}
	
	public final InputStream getInputStream()
	{
		return in;
	}
	
	public final OutputStream getOutputStream()
	{
		return out;
	}
	
	public final void setShouldDelete()
	{
		shouldDelete = true;
	}
}
