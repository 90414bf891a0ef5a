/*
 * Decrypts and decompresses the bytes written to it and stores the result in a new delta file.
 * Nothing happens until the first write. That write creates the file under directoryPath,
 * registers it with the current files library and builds the chain: decryption first, then the
 * chosen decompression, then the file's output stream. getDeltaFile closes the chain and the file
 * and hands the file on. close shuts everything down and removes the file from the library.
 */
package com.obsadex.client.filesystem;

import com.obsadex.common.compression.DecompressionStream;
import com.obsadex.common.compression.Deflate64Compression;
import com.obsadex.common.compression.DeflateCompression;
import com.obsadex.common.cryptography.AEncryptionKey;
import com.obsadex.common.cryptography.DecryptionStream;
import com.obsadex.common.exception.CIOException;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.rdiff.DeltaFile;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

public final class DeltaPartialFileWriter extends OutputStream
{
	// members --------------------------------------------
	private final int compressionMethod;
	/**
	 * Null until the first write; write checks it for null to know the destination still has to be
	 * prepared.
	 */
	private DeltaFile deltaFile;
	private final AEncryptionKey key;
	private final byte[] salt;
	private final String directoryPath;
	
	/**
	 * Stays null for compression method 0, where decrypted bytes go straight to the file.
	 */
	private DecompressionStream decompressionStream;
	private DecryptionStream stream;
	
	// methods --------------------------------------------
	private void prepareDestitation() throws ObsadexException
	{
 		this.deltaFile = DeltaFile.define(directoryPath, "dlt", true);
		FilesLibrary.getCurrent().add(this.deltaFile);
 		
 		// open file for write
		try
		{
			this.deltaFile.openFileWrite();
		}
		catch (FileNotFoundException e)
		{
			throw ObsadexException.newInstance(e);
		}
 		
		// Codes are 0 for none, 1 for deflate64 and 2 for standard deflate. Each chain runs
		// decrypt, then decompress, then file, so bytes written here must be data that was
		// compressed and then encrypted.
		switch (this.compressionMethod)
		{
			case 0:	// no compression
				this.stream = new DecryptionStream(this.deltaFile.getOutputStream(), this.key, this.salt);
				break;
			case 1:	// deflate64
				this.decompressionStream = new DecompressionStream(this.deltaFile.getOutputStream(), new Deflate64Compression());
				this.stream = new DecryptionStream(this.decompressionStream, this.key, this.salt);
				break;
			case 2:	// standard deflate
				this.decompressionStream = new DecompressionStream(this.deltaFile.getOutputStream(), new DeflateCompression());
				this.stream = new DecryptionStream(this.decompressionStream, this.key, this.salt);
				break;
		}
	}
	
	// constructors ---------------------------------------
	public DeltaPartialFileWriter(int compressionMethod, AEncryptionKey key, byte[] salt, String directoryPath) throws ObsadexExecutionException
	{
		// init members
		this.compressionMethod = compressionMethod;
 		this.key = key;
 		this.salt = salt;
 		this.directoryPath = directoryPath;
	}
	
	// methods --------------------------------------------
	// write (source)
	@Override
	public void write(byte[] buffer, int index, int length) throws IOException
	{
		// check if destination not prepared
		if (this.deltaFile == null)
		{
			// write() may only throw IOException, so the ObsadexException becomes one; only its
			// message is kept and the cause is lost.
			try
			{
				// prepare destination
				this.prepareDestitation();
			}
			catch(ObsadexException e)
			{
				// litle hack :(
				throw new IOException(e.getMessage());
			}
		}
		
		this.stream.write(buffer, index, length);
	}
	
	// write (byte array)
	@Override
	public void write(byte[] buffer) throws IOException
	{
		// Delegates to the ranged write, so even an empty array creates the delta file on the
		// first call.
		this.write(buffer, 0, buffer.length);
	}
	
	// write (single byte)
	@Override
	public void write(int byteValue) throws IOException
	{
		throw CIOException.WRITE_ONE_BYTE_NOT_SUPPORTED;
	}
	
	// close
	@Override
	public void close() throws IOException
	{
		try
		{
			// The decryption stream is closed first so that it, and any decompression stream under
			// it, can push their last bytes into the file before the file itself is closed.
			if (this.stream != null && this.stream.isOpened())
			{
				this.stream.close();
			}
			
			if (this.deltaFile != null)
			{
 				// close file
				this.deltaFile.close();
				
				try
				{
					// remove from library
					FilesLibrary.getCurrent().remove(this.deltaFile);
				}
				catch(ObsadexException e)
				{
					// litle hack :(
					throw new IOException(e.getMessage());
				}
			}
		}
		finally
		{
			// These are cleared even when closing throws, so a later write starts a fresh delta
			// file.
			this.decompressionStream = null;
			this.stream = null;
 			this.deltaFile = null; 			
		}
	}

	// returns deltaFile
	public DeltaFile getDeltaFile() throws IOException
	{   
     	// check if stream not opened or already closed
		if (this.stream == null || this.stream.isClosed())
		{
			throw CIOException.STREAM_IS_CLOSED;
		}
		
		// check if no data
		if (this.deltaFile == null)
		{
			// generate exception
			throw new IOException("No data written to stream.");
		}

 		// Closing here flushes the chain before the file is closed. Unlike close, this leaves the
 		// file registered in the library.
 		this.stream.close();
		// close file
		deltaFile.closeFile();
 		
 		return this.deltaFile;
	}
    
	public int getProgress()
	{
		return 0;  
	}

}
