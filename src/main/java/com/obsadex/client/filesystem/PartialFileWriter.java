package com.obsadex.client.filesystem;

import com.obsadex.common.conversion.HexConverter;
import com.obsadex.common.cryptography.AEncryptionKey;
import com.obsadex.common.datadescription.PartialDataDescription;
import com.obsadex.common.diagnostics.SystemResult;
import com.obsadex.common.exception.CIOException;
import com.obsadex.common.exception.ObsadexExecutionException;
import com.obsadex.common.io.ChecksumOutputStream;
import com.obsadex.common.io.TransparentOutputStream;
import com.obsadex.common.utils.ByteTool;
import com.obsadex.common.utils.Percentage;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Rebuilds a file from blocks. createBlock writes a header as its own closed segment. Later write
 * calls go into one data segment until the next createBlock or close. On close, the total byte
 * count and the checksum are checked against the expected values.
 */
public class PartialFileWriter extends OutputStream
{
	//
	//Members
	//
		
	private final long dataSize;							//Size of the targer file.
	private final int compressionType;						//Compression type ID of current compression level. 
	private final AEncryptionKey key;		 				//Encryption key.
	private TransparentOutputStream os;						//Stream to disk.
	private final byte[] iv;								//Initial vector seed.
	private ChecksumOutputStream stream;					//Checksum output stream.
	private FilePartWriter writer;							//Buffered block writer.
	
	private long bytesWrittenToDestinationRound;			//Bytes written, including the currently opened block.
	private long bytesWrittenToDestinationTotal;			//Bytes written by closed blocks.
	private byte[] checksum;								//Total stream checksum.
	private PartialDataDescription dataDescription;			//Current data description of the transfer.
	private final byte[] dataChecksum;						//Expected whole file data checksum.
	
	//
	//Constructors
	//
	
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Create a new instance.
	 * </font>
	 * @param os writing output stream.
	 * @param dataSize expected size of the input stream.
	 * @param dataChecksum expected data checksum.
	 * @param compressionType compression type ID of current compression level.
	 * @param key encryption key.
	 * @param iv initial vector.
	 * @throws ObsadexExecutionException if an error occured.
	 */
	public PartialFileWriter(OutputStream os, long dataSize, String dataChecksum, int compressionType, AEncryptionKey key, byte[] iv) throws ObsadexExecutionException
	{
		//Set vars.
		this.dataSize = dataSize;
		// Converted once here so close can compare raw bytes.
		this.dataChecksum = HexConverter.getBytes(dataChecksum);
		this.compressionType = compressionType;
		this.key = key;
		this.iv = iv;
		this.os = new TransparentOutputStream(os, true);
		this.stream = new ChecksumOutputStream(this.os);
	}
	//
	//Public methods
	//
	
	/* (non-Javadoc)
	 * @see java.io.OutputStream#write(byte[], int, int)
	 */
	public void write(byte[] output, int offset, int length) throws IOException
	{
		//Check for description
		if (this.dataDescription == null)
			throw new IOException("Data description not found");
		//First write, open the block writer
		if (this.writer == null)
		{
			try
			{
				this.writer = new FilePartWriter(this.stream, this.compressionType, this.key, this.iv, true);
			}
			catch (ObsadexExecutionException e)
			{
				throw new IOException(e);
			}
		}
		//Write data
		this.writer.write(output, offset, length);
		//Sum segment written bytes to total written bytes
		this.bytesWrittenToDestinationRound = this.bytesWrittenToDestinationTotal + this.writer.getBytesWritten();
	}
	/* (non-Javadoc)
	 * @see java.io.OutputStream#write(byte[])
	 */
	public void write(byte[] output) throws IOException
	{
		write(output, 0, output.length);
	}
	/* (non-Javadoc)
	 * @see java.io.OutputStream#write(int)
	 */
	public void write(int b) throws IOException
	{
		throw CIOException.WRITE_ONE_BYTE_NOT_SUPPORTED;
	}
	/* (non-Javadoc)
	 * @see java.io.OutputStream#close()
	 */
	public void close() throws IOException
	{
		try
		{
			//Close writer
			if(this.writer != null)
			{
				this.writer.close();
				// The finished segment is added to the total once, and Round is brought back in
				// line with it.
				this.bytesWrittenToDestinationTotal += this.writer.getBytesWritten();
				this.bytesWrittenToDestinationRound = this.bytesWrittenToDestinationTotal;
			}
			//Close and get checksum
			if (this.stream != null)
			{
				// The stream is closed before the checksum is taken, so the final bytes are
				// included.
				this.stream.close();
				this.checksum = this.stream.getChecksum();
				//Check for data dataSize
				if (this.bytesWrittenToDestinationRound != this.dataSize || !ByteTool.compareArrays(this.checksum, this.dataChecksum))
				{
					SystemResult result = new SystemResult(10, 4100, 3200);
					throw new IOException(result.getErrorCode());
				}
			}
		}
		finally
		{
			//Remove references
			this.writer = null;
			this.stream = null;
			this.os = null;
			// Runs even when the verification fails.
			super.close();
		}
	}
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Force create block by current data description.
	 * </font>
	 * @param dataDescription data description received.
	 * @throws IOException if an error occured.
	 * @throws ObsadexExecutionException if an error occured.
	 */
	public void createBlock(PartialDataDescription dataDescription) throws IOException, ObsadexExecutionException
	{
		//Check for an opened block
		if (this.writer != null)
		{
			this.writer.close();
			this.bytesWrittenToDestinationTotal += this.writer.getBytesWritten();
			this.bytesWrittenToDestinationRound = this.bytesWrittenToDestinationTotal;
		}
		//Open new block for the header
		this.writer = new FilePartWriter(this.stream, this.compressionType, this.key, this.iv, true);
		//Write block header
		this.writer.write(dataDescription.getHeader(), 0, dataDescription.getHeader().length);
		//Close this block
		this.writer.close();
		this.bytesWrittenToDestinationTotal += this.writer.getBytesWritten();
		this.bytesWrittenToDestinationRound = this.bytesWrittenToDestinationTotal;
		//Clear reference and set description received as current description
		this.writer = null;
		this.dataDescription = dataDescription;
	}
	/**
	 * <font face="verdana" size="2" color="#0000ff">
	 * Returns session progress.
	 * </font>
	 * @return session progress.
	 */
	public int getProgress()
	{
		// Counts bytes written so far, including the open segment, against the expected size.
		return Percentage.getPercentage(this.bytesWrittenToDestinationRound, this.dataSize);
	}
	/**
	 * Returns the total bytes written to the destination.
	 * @return the total bytes written.
	 * @throws IOException if the stream is still opened.
	 */
	public long getBytesWritten() throws IOException
	{
		//Stream must be closed
		if(this.stream != null)
			throw CIOException.STREAM_IS_OPENED;
		// Available only after close, once the last segment has been added to the total.
		return this.bytesWrittenToDestinationRound;
	}
	/**
	 * Returns the checksum of the written stream.
	 * @return the checksum as hex string.
	 * @throws IOException if the stream is still opened.
	 */
	public String getChecksum() throws IOException
	{
		//Stream must be closed
		if(this.stream != null)
			throw CIOException.STREAM_IS_OPENED;
		return HexConverter.getHexString(this.checksum);
	}
}
