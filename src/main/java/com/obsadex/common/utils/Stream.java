/*
 * Copies bytes from a stream or an array to an output stream in bounded chunks, and closes streams
 * with an option to return the close failure instead of throwing it.
 */
package com.obsadex.common.utils;

import com.obsadex.common.io.SimpleInputStream;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Stream
{
	public static long readAndWrite(final InputStream in, final long bytesToRead, final int bufferSize, final OutputStream out) throws IOException
	{
		final byte[] _buff = new byte[bufferSize];

		int _bRead;
		long _bLeft;
		long _tBRead = 0;

		// Stops at bytesToRead or at end of stream, so the returned total can be short. Reading 10
		// bytes with a buffer of 4 takes reads of 4, 4 and 2.
		while((_bLeft = bytesToRead - _tBRead) > 0)
		{
			_bRead = in.read(_buff, 0, bufferSize < _bLeft ? bufferSize : (int)_bLeft);
			if(_bRead < 0)
				break;

			out.write(_buff, 0, _bRead);

			_tBRead += _bRead;
		}

		return _tBRead;
	}

	public static void readAndWrite(final byte[] data, final int offset, final int count, final int bufferSize, final OutputStream out) throws IOException
	{
		int _bLeft = count;
		while(_bLeft > 0)
		{
			// Writes count bytes starting at offset in chunks: count 10 with buffer 4 writes 4 at
			// offset, 4 at offset+4 and 2 at offset+8.
			out.write(data, offset + count - _bLeft, _bLeft < bufferSize ? _bLeft : bufferSize);

			_bLeft -= bufferSize;
		}
	}

	public static IOException close(final Closeable stream, final boolean nullStream, final boolean getException)
	{
		IOException _e = null;

		try
		{
			if(stream == null)
				_e = null;
			else
			{
				// A SimpleInputStream that is already closed is not closed again.
				if(stream instanceof SimpleInputStream)
				{
					if(!((SimpleInputStream)stream).isClosed())
						stream.close();
				}
				else
				{
					stream.close();
				}
			}
		}
		catch(IOException e)
		{
			// The close failure is returned only when getException is true; otherwise it is
			// dropped and null is returned.
			_e = null;
			if(getException)
				_e = e;
		}

		return _e;
	}
}
