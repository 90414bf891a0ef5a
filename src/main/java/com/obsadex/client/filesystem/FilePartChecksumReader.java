package com.obsadex.client.filesystem;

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
public final class FilePartChecksumReader extends InputStream 
{
	// members --------------------------------------------
	private LimitedInputStream limitedStream;		// limited stream
	/**
	 * Every read passes through here and feeds the checksum. stream == null marks the reader as
	 * closed.
	 */
	private ChecksumInputStream stream;				// checksum stream
	/**
	 * Set only by close(), from the checksum stream's own count.
	 */
	private long bytesRead;							// bytes readed
	private byte[] checksum;						// checksum as byte array

	// constructors ---------------------------------------
	/**
	 * Constructor.
	 * @param innerStream Inner stream.
	 * @param partSize 
	 */
	public FilePartChecksumReader(InputStream innerStream, boolean leaveInnerStreamOpen, int partSize) throws ObsadexExecutionException
	{
		// create limited stream
		this.limitedStream = new LimitedInputStream(innerStream, partSize, leaveInnerStreamOpen);
		// create checksum stream
		this.stream = new ChecksumInputStream(this.limitedStream);
	}

	// methods --------------------------------------------
	/**
	 * Read
	 * @return Returns buffer length readed.
	 * @throws CIOException, IOException 
	 */
	public int read(byte[] buffer, int offset, int length) throws IOException
	{
		// check stream state 
		if (this.stream == null)
		{
			throw CIOException.STREAM_IS_CLOSED;
		}
		
		// read
		return this.stream.read(buffer, offset, length);
	}
	
	// read (buffer)
	public int read(byte[] buffer) throws IOException
	{
		// check stream state 
		if (this.stream == null)
		{
			throw CIOException.STREAM_IS_CLOSED;
		}
		
		// read
		return this.stream.read(buffer);
	}

	// read (one byte)
	@Override
	public int read() throws IOException
	{
		// check stream state 
		if (this.stream == null)
		{
			throw CIOException.STREAM_IS_CLOSED;
		}
		
		// read
		return this.stream.read();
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
			// A second close() throws; it is not ignored.
			throw CIOException.STREAM_IS_CLOSED;
		}
		
		// Count and checksum are taken after closing so they cover every byte read. The finally
		// block clears the streams even if close fails, leaving bytesRead 0 and checksum null in
		// that case.
		try
		{
			// close stream
			this.stream.close();
			
			// update bytes read
			this.bytesRead = this.stream.getBytesRead();

			// update checksum
			this.checksum = this.stream.getChecksum();
		}
		finally
		{
 			this.limitedStream = null; 			
			this.stream = null;
 		}
	}
	
	// properties -----------------------------------------
	public long getBytesRead() throws IOException
	{
		// Values exist only after close; asking while open throws instead of giving a partial
		// result.
		if (this.stream != null)
		{
			// generate exception
			throw CIOException.STREAM_IS_OPENED;
		}
		else
		{
			// return bytes read from stream
			return this.bytesRead;
		}
	}
	 
	public byte[] getChecksum() throws IOException
	{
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
