package com.obsadex.common.rdiff.jarsync;

import com.obsadex.common.io.FileHandler;
import com.obsadex.common.rdiff.ARdiffImports;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import org.metastatic.rsync.Delta;
import org.metastatic.rsync.JarsyncProvider;

/**
 * Provides function imports for an Rdiff library.
 * 
 */
public final class RdiffImports extends ARdiffImports
{
	/**
	 * The internal used rdiff instance.
	 */
	private final Rdiff rdiff;

	/**
	 * Defines the default constructor.
	 */
	public RdiffImports()
	{
		// This makes the Jarsync provider's algorithms available to MessageDigest.getInstance,
		// which Rdiff calls with "MD4".
		Security.addProvider(new JarsyncProvider());
		this.rdiff = new Rdiff();
	}

	/**
	 * Opens an existing file instance.
	 */
	@Override
	public int openFileRead(FileHandler fileHandler)
	{
		// Return codes are 0 on success and 100 on any failure. Exceptions are swallowed.
		int i = 100;
		try
		{
			// The open stream becomes the handler id, which the create methods cast and closeFile
			// closes.
			fileHandler.setId(new FileInputStream(fileHandler.getPath()));
			i = 0;
		}
		catch (Exception e) { }
		return i;
	}

	/**
	 * Opens a file for write access.
	 */
	@Override
	public int openFileWrite(FileHandler fileHandler)
	{
		int i = 100;
		try
		{
			fileHandler.setId(new FileOutputStream(fileHandler.getPath()));
			i = 0;
		}
		catch (Exception e) { }
		return i;
	}

	/**
	 * Closes an existing file instance.
	 */
	@Override
	public int closeFile(FileHandler fileHandler)
	{
		int i = 100;
		try
		{
			// A null id is treated as already closed and returns 0.
			Closeable _c = ((Closeable)(fileHandler.getId()));
			if (_c != null) _c.close();
			i = 0;
		}
		catch (Exception e) { }
		return i;
	}

	/**
	 * Creates the signature for an existing file.
	 */
	@Override
	public int createSignature(FileHandler sourceHandler, FileHandler signatureHandler)
	{
		// Returns 105 when MD4 is unavailable and 100 on an I/O error.
		int i = 105;
		try
		{
			// The source id must come from openFileRead and the signature id from openFileWrite.
			rdiff.writeSignatures(rdiff.makeSignatures(((FileInputStream)(sourceHandler.getId()))), ((FileOutputStream)(signatureHandler.getId())));
			i = 0;
		}
		catch (NoSuchAlgorithmException e) { }
		catch (IOException e)              { i = 100; }
		return i;
	}

	/**
	 * Generates the delta file for the specified signature and source file.
	 */
	@Override
	public int createDelta(FileHandler signatureHandler, FileHandler sourceHandler, FileHandler deltaHandler)
	{
		int i = 100;
		try
		{
			Delta[] deltas = rdiff.makeDeltas(rdiff.readSignatures(((FileInputStream)(signatureHandler.getId()))), ((FileInputStream)(sourceHandler.getId())));
			rdiff.writeDeltas(deltas, ((FileOutputStream)(deltaHandler.getId())));
			i = 0;
		}
		catch (IOException e) { }
		catch (NoSuchAlgorithmException e) { i = 105; }
		return i;
	}

	/**
	 * Creates a patched file based on a source file and a delta file.
	 */
	@Override
	public int createPatch(FileHandler sourceHandler, FileHandler deltaHandler, FileHandler patchHandler)
	{
		int i = 100;
		try
		{
			// The basis file is read again by its path; its open stream is not used.
			String basis = sourceHandler.getPath();
			Delta[] deltas = rdiff.readDeltas(((FileInputStream)(deltaHandler.getId())));
			rdiff.rebuildFile(basis, deltas, ((FileOutputStream)(patchHandler.getId())));
			i = 0;
		}
		catch (IOException e) { }
		return i;
	}
}
