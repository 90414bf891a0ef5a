/*
 * Exposes a read-only RandomAccessFile as an InputStream while keeping seek, length and descriptor
 * access. With sync enabled every read is followed by a sync of the file descriptor, so each call
 * pays a disk flush. Reads advance the shared file pointer, so setFilePointer moves where the next
 * read begins.
 */
package com.obsadex.common.io;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class RandomAccessFileInputStream extends InputStream
{
	private final RandomAccessFile randomAccessFile;
	private final boolean sync;
	
	
	public RandomAccessFileInputStream(String fileName) throws FileNotFoundException {
		this(fileName, false);
	}
	
	public RandomAccessFileInputStream(String fileName, boolean sync) throws FileNotFoundException {
		this(new File(fileName), sync);
	}
	
	public RandomAccessFileInputStream(File file) throws FileNotFoundException {
		this(file, false);
	}
	
	public RandomAccessFileInputStream(File file, boolean sync) throws FileNotFoundException {
		// Mode "r" throws FileNotFoundException if the file is missing.
		this.randomAccessFile = new RandomAccessFile(file, "r");
		this.sync = sync;
	}
	
	@Override
	public int read() throws IOException {
		int _retVal = randomAccessFile.read();
		if (sync)
			randomAccessFile.getFD().sync();
		
		return _retVal;
	}
	
	@Override
	public int read(byte[] b) throws IOException {
		return read(b, 0, b.length);
	}
	
	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		// Returns -1 at end of file, as RandomAccessFile does.
		int _retVal = randomAccessFile.read(b, off, len);
		if (sync)
			randomAccessFile.getFD().sync();
		
		return _retVal;
	}
	
	@Override
	public void close() throws IOException {
		// Also releases the descriptor that getFD returns.
		randomAccessFile.close();
	}
	
	public long getFilePointer() throws IOException {
		return randomAccessFile.getFilePointer();
	}
	
	public void setFilePointer(long pos) throws IOException {
		randomAccessFile.seek(pos);
	}
	
	/**
	 * Returns null on success, otherwise the IOException from seek instead of throwing it.
	 */
	public IOException setFilePointerAndReturnException(long pos) {
		try {
			setFilePointer(pos);
			return null;
		}
		catch (IOException e) {
			return e;
		}
	}
	
	public long getFileSize() throws IOException {
		return randomAccessFile.length();
	}
	
	public void setFileSize(long newLength) throws IOException {
		randomAccessFile.setLength(newLength);
	}
	
	public FileDescriptor getFD() throws IOException {
		return randomAccessFile.getFD();
	}
}
