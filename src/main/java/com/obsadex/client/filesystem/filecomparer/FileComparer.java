/*
 * Wraps two stream operations, a whole-file checksum and a partial block search, behind a closable
 * object and restores the stream's file pointer after each. Both operations and close synchronize
 * on one private lock, so calls on one instance run one at a time, and any call after close
 * throws. Errors from the work and from restoring the pointer are collected together, and only the
 * first collected one is rethrown, wrapped as an ObsadexException.
 */
package com.obsadex.client.filesystem.filecomparer;

import com.obsadex.client.filesystem.APartialFileItem;
import com.obsadex.client.filesystem.FileChecksumCalculator;
import com.obsadex.client.filesystem.FilePartInput;
import com.obsadex.common.conversion.HexConverter;
import com.obsadex.common.exception.ExceptionCollecter;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.io.RandomAccessFileInputStream;

import java.io.Closeable;
import java.io.IOException;

public final class FileComparer
	implements Closeable
{

	private APartialFileItem[] fileItems;
	private byte[] checksum;
	private final Object lock=new Object();
	private boolean opened=true;

	public FileComparer()
	{
	}

	public String calculateChecksum(RandomAccessFileInputStream source) throws ObsadexException
	{
		synchronized (lock)
		{
			if (!opened)
			{
				throw new ObsadexException("File comparer closed.");
			}
			ExceptionCollecter<java.lang.Exception> ec=new ExceptionCollecter<java.lang.Exception>();
			// A value of -1 means the pointer was never read, so the finally block skips restoring
			// it.
			long position=-1L;
			try
			{
				position=source.getFilePointer();
				FileChecksumCalculator calculator=new FileChecksumCalculator(source,source.getFileSize());
				checksum=calculator.calculate();
			}
			catch (java.lang.Exception e)
			{
				ec.add(e);
			}
			finally
			{
				if (position>-1L)
				{
					// A restore failure is collected rather than thrown, so an earlier error from
					// the work still comes first.
					ec.add(source.setFilePointerAndReturnException(position));
				}
			}
			if (ec.notEmpty())
			{
				throw ObsadexException.newInstance(ec.getFirst());
			}
			return HexConverter.getHexString(checksum);
		}
	}

	public APartialFileItem[] comparePartial(RandomAccessFileInputStream source,FilePartInput[] dataBlocks,int comparsionTreshold,int comparsionAccuracy,PartialCompareMemory compareMemory) throws ObsadexException
	{
		synchronized (lock)
		{
			if (!opened)
			{
				throw new ObsadexException("File comparer closed.");
			}
			ExceptionCollecter<java.lang.Exception> ec=new ExceptionCollecter<java.lang.Exception>();
			long position=-1L;
			try
			{
				position=source.getFilePointer();
				PartialFileComparer comparer=new PartialFileComparer(source,source.getFileSize(),dataBlocks,comparsionTreshold,comparsionAccuracy,compareMemory);
				// compare returns null when the scan was aborted, so the returned array can be
				// null.
				fileItems=comparer.compare();
			}
			catch (java.lang.Exception e)
			{
				ec.add(e);
			}
			finally
			{
				if (position>-1L)
				{
					ec.add(source.setFilePointerAndReturnException(position));
				}
			}
			if (ec.notEmpty())
			{
				throw ObsadexException.newInstance(ec.getFirst());
			}
			return fileItems;
		}
	}

	@Override
	public void close() throws IOException
	{
		synchronized (lock)
		{
			// Closing twice throws rather than being ignored.
			if (!opened)
			{
				throw new IOException("File comparer closed.");
			}
			opened=false;
		}
	}

	public boolean isOpened()
	{
		synchronized (lock)
		{
			return opened;
		}
	}

}
