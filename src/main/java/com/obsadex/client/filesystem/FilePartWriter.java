package com.obsadex.client.filesystem;

import com.obsadex.common.compression.DecompressionStream;
import com.obsadex.common.compression.Deflate64Compression;
import com.obsadex.common.compression.DeflateCompression;
import com.obsadex.common.cryptography.AEncryptionKey;
import com.obsadex.common.cryptography.DecryptionStream;
import com.obsadex.common.exception.CIOException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.io.TransparentOutputStream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Bytes written here are decrypted, then decompressed for codes 1 and 2, and reach destination
 * through transparentStream.
 */
public final class FilePartWriter extends OutputStream
{
	// members --------------------------------------------
	private TransparentOutputStream transparentStream;
	private DecompressionStream decompressionStream;
	private DecryptionStream stream;

	/**
	 * Bytes that actually reached destination; refreshed after each write and at close.
	 */
	private long bytesWrittenToDestination; 
	/**
	 * Bytes accepted by write(), added only after the inner write returns. For example, writing
	 * 4096 encoded bytes adds 4096 here, however many decoded bytes result.
	 */
	private long position;
 
	// constructors ---------------------------------------
	public FilePartWriter(OutputStream destination, int compressionMethod, AEncryptionKey encryptionKey, byte[] salt, boolean leaveStreamOpen) throws ObsadexExecutionException
	{
		// create transparent stream
		this.transparentStream = new TransparentOutputStream(destination, leaveStreamOpen);
		
		// select destination stream
		switch (compressionMethod)
		{
			case 0:	// no compression
				this.stream = new DecryptionStream(this.transparentStream, encryptionKey, salt);
				break;
			case 1:	// deflate64
				this.decompressionStream = new DecompressionStream(this.transparentStream, new Deflate64Compression());
				this.stream = new DecryptionStream(this.decompressionStream, encryptionKey, salt);
 				break;
			case 2:	// standard deflate
				this.decompressionStream = new DecompressionStream(this.transparentStream, new DeflateCompression());
				this.stream = new DecryptionStream(this.decompressionStream, encryptionKey, salt);
 				break;
		}
	}
	
	// methods --------------------------------------------
	// write
	@Override
	public void write(byte[] data, int index, int length) throws IOException
	{
		// check stream state 
		if (this.stream == null)
		{
			throw CIOException.STREAM_IS_CLOSED;
		}
	
		// write
		this.stream.write(data, index, length);
		
		// check writed bytes from
		if (this.decompressionStream == null)
		{
			// nothing to wait, now is written to destination
			this.bytesWrittenToDestination = this.transparentStream.getBytesWritten();
 		}
		else
		{
			// takes from decompression 
			this.bytesWrittenToDestination = this.decompressionStream.getBytesWrittenToDestination();
		}
   
		// move position
		this.position += length;
	}

	// write (buffer)
	public void write(byte[] buffer) throws IOException
	{
		this.write(buffer, 0, buffer.length);
	}
	
	// write (one byte)
	@Override
	public void write(int buffer) throws IOException
	{
		throw CIOException.WRITE_ONE_BYTE_NOT_SUPPORTED;
	}

	// close
	public void close() throws IOException
	{
		// check stream state 
		if (this.stream == null)
		{
			// A second close() throws; it is not ignored.
			throw CIOException.STREAM_IS_CLOSED;
		}
		
		// Counters are read after close so bytes flushed while the layers close are included. The
		// finally block clears the fields even on failure, leaving the earlier count.
		try
		{
			// close
			this.stream.close();
		
			// check writed bytes from
			if (this.decompressionStream == null)
			{
				// now is all written to destination
				this.bytesWrittenToDestination = this.transparentStream.getBytesWritten();
			}
			else
			{
				// must fetch input from decompression stream
				this.bytesWrittenToDestination = this.decompressionStream.getBytesWrittenToDestination();
			}
		}
		finally
		{
 			// free streams
			this.transparentStream = null;
			this.decompressionStream = null;
			this.stream = null;
 		}
	}
	
	// properties -----------------------------------------
	// returns bytesWritten
	public long getBytesWritten()
	{
		return this.bytesWrittenToDestination;
	}
	
	// returns position
	public long getPosition()
	{
		return this.position;
	}
 
}
