package com.obsadex.client.filesystem;

import com.obsadex.common.compression.CompressionStream;
import com.obsadex.common.compression.DeflateCompression;
import com.obsadex.common.cryptography.AEncryptionKey;
import com.obsadex.common.cryptography.EncryptionStream;
import com.obsadex.common.diagnostics.SystemResult;
import com.obsadex.common.exception.CIOException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.io.ChecksumInputStream;
import com.obsadex.common.io.LimitedInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Read part data and calculates part checksum  
 * @see InputStream
 */
public final class FilePartReader extends InputStream 
{
 	// members --------------------------------------------
	private LimitedInputStream limitedStream;		// limited stream
	/**
	 * Sits below compression and encryption, so the checksum covers the raw part bytes, not the
	 * encoded output.
	 */
	private ChecksumInputStream checksumStream;		// checksum stream
	private CompressionStream compressionStream;	// [possibile] compression stream  
	private EncryptionStream stream;				// encryption stream 
	/**
	 * Counts source bytes consumed, not bytes returned. With compression the two differ. Refreshed
	 * after each read and kept after close.
	 */
	private long bytesRead;							// bytes readed
	private byte[] checksum;						// checksum as byte array

	// constructors ---------------------------------------
	/**
	 * Constructor.
	 * @param innerStream Inner stream.
	 * @param partSize 
	 * @param compressionMethod
	 * @param encryptionKey
	 * @param salt
	 */
	public FilePartReader(InputStream innerStream, long partSize, int compressionMethod, int compressionLevel, 
								AEncryptionKey encryptionKey, byte[] salt, boolean leaveInnerStreamOpen) throws ObsadexExecutionException
	{
 		
		// create limited stream
		this.limitedStream = new LimitedInputStream(innerStream, partSize, leaveInnerStreamOpen);
		// create inner stream (checksumStream over Inner stream)
		this.checksumStream = new ChecksumInputStream(this.limitedStream);
		
 		// switch compression method
		switch (compressionMethod)
		{
			// Codes: 0 none, 2 deflate. Encryption is always the outermost layer.
			case 0:	// no compression
				this.stream = new EncryptionStream(this.checksumStream, encryptionKey, salt);
				break;
			// Method 1 is refused here, though FilePartWriter accepts it.
			case 1:	// deflate64 is not supported here
				throw new ObsadexExecutionException(new SystemResult(10, 4002, 3400));
			case 2:	// standard deflate
				// compressionLevel is used only by this branch.
				this.compressionStream = new CompressionStream(this.checksumStream, new DeflateCompression(), compressionLevel);
				this.stream = new EncryptionStream(this.compressionStream, encryptionKey, salt);
				break;
		}
	}

	// methods --------------------------------------------
	/**
	 * Read
	 * @return Returns buffer length readed.
	 * @throws CIOException, IOException 
	 */
	public int read(byte[] buffer, int index, int length) throws IOException
	{
		// check stream state 
		if (this.stream == null)
		{
			throw CIOException.STREAM_IS_CLOSED;
		}
		
		// read
		int _bytesRead =  this.stream.read(buffer, index, length);
		
		// check read bytes from
		if (this.compressionStream == null)
		{
			// not compressed
			this.bytesRead = this.limitedStream.getBytesRead();
		}
		else
		{
			// from compression 
			this.bytesRead = this.compressionStream.getBytesReadFromSource();
		} 
		
		return _bytesRead;
	}
	
	// read (buffer)
	public int read(byte[] buffer) throws IOException
	{
		return this.read(buffer, 0, buffer.length);
	}

	// read (one byte)
	@Override
	public int read() throws IOException
	{
		// Callers must read byte arrays.
		throw CIOException.READ_ONE_BYTE_NOT_SUPPORTED;
	}

	/**
	 * Close
	 * @throws IOException 
	 */
	public void close() throws IOException
	{
		// check stream state
		if (this.stream == null)
		{
			throw CIOException.STREAM_IS_CLOSED;
		}
		
		// The outer stream is closed first and the checksum read afterwards, so it covers every
		// byte pulled through. Fields are cleared even if close throws, and checksum then stays
		// null.
		try
		{
			// close stream
			this.stream.close();
			
			// update checksum
			this.checksum = this.checksumStream.getChecksum();
		}
		finally
		{
 			this.limitedStream = null; 			
  			this.checksumStream = null;
 			this.compressionStream = null;
 			this.stream = null;
 		}
	}
	
	// properties -----------------------------------------
	public long getBytesRead()
	{
		return this.bytesRead;
	}
	 
	public byte[] getChecksum() throws IOException
	{
		// The checksum is available only after close; getBytesRead has no such check.
		if (this.stream != null)
		{
			// generate exception
			throw CIOException.STREAM_IS_OPENED;
		}
		else
		{
			// return checksum
			return this.checksum;
		}
	}

 
}
