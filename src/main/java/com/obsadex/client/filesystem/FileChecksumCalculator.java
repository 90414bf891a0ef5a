/*
 * Reads a whole input stream through a checksum stream and returns the checksum of everything
 * read. calculate reads in 32K chunks and adds each chunk's size to a running count. getProgress
 * turns that count into a percentage of the size given to the constructor.
 */
package com.obsadex.client.filesystem;

import com.obsadex.common.exception.ExceptionCollecter;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.io.ChecksumInputStream;
import com.obsadex.common.io.TransparentInputStream;
import com.obsadex.common.referencedatatypes.R_Object;
import com.obsadex.common.utils.Percentage;
import com.obsadex.common.utils.Stream;

import java.io.InputStream;

public final class FileChecksumCalculator
{
	// members --------------------------------------------
	private final InputStream source;				// source
	private final long sourceSize;					// source size in bytes
	/**
	 * Never reset, so calling calculate twice keeps adding to the same count.
	 */
	private long bytesRead; 						// bytes read
	
	// constructors ---------------------------------------
	public FileChecksumCalculator(InputStream source, long sourceSize)
	{
		this.source = source;
		this.sourceSize = sourceSize;
	}
	
	// methods --------------------------------------------
	// calculate
	public byte[] calculate() throws ObsadexException
	{
		ChecksumInputStream _stream = null;
		// Errors from reading, closing and fetching the checksum are all collected; only the first
		// is thrown.
		ExceptionCollecter<Exception> _ec = new ExceptionCollecter<Exception>();
		R_Object<byte[]> _checksum = new R_Object<byte[]>();
		
		try
		{
			// A read that returns 0 bytes ends the loop just as end of stream does.
			try
			{
				// create checksum input stream
				_stream = new ChecksumInputStream(new TransparentInputStream(this.source, true));
				
				// define buffer
				byte[] _buffer = new byte[Constants.FILE_CHECKSUM_CALCULATOR_BUFFER_SIZE];
				// define bytes read
				int _bytesRead;
				
				// loop read 
				do
				{
					// read 
					_bytesRead = _stream.read(_buffer);
					
					// check if data read
					if (_bytesRead > 0)
					{
						// update bytes read
						this.bytesRead += _bytesRead;  
					}
				} while(_bytesRead > 0);			
			}
			catch(Exception e)
			{
				_ec.add(e);
			}
		}
		finally
		{
			// The checksum is fetched only after the stream is closed, through the R_Object
			// holder. An error from either step joins the collected ones.
			_ec.add(Stream.close(_stream, false, true)).
				add(_stream.getChecksum(_checksum));
		}
		
		if (_ec.notEmpty())
		{
			// generate exception
			throw ObsadexException.newInstance(_ec.getFirst());
		}
		
		// return checksum  
		return _checksum.getValue();
	}
	
	// return progress
	public int getProgress()
	{
		return Percentage.getPercentage(this.bytesRead, this.sourceSize);
	}
}
