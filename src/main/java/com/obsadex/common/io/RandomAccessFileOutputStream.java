/*
 * Writes straight to a RandomAccessFile opened for reading and writing, with no buffering, and
 * keeps seek and length control. When sync is true each write and flush ends with a descriptor
 * sync; otherwise flush does nothing.
 */
package com.obsadex.common.io;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class RandomAccessFileOutputStream extends OutputStream
{
	private final RandomAccessFile randomAccessFile;
	private final boolean sync;
	
	
	public RandomAccessFileOutputStream(String fileName) throws FileNotFoundException {
		this(fileName, false);
	}
	
	public RandomAccessFileOutputStream(String fileName, boolean sync) throws FileNotFoundException {
		this(new File(fileName), sync);
	}
	
	public RandomAccessFileOutputStream(File file) throws FileNotFoundException {
		this(file, false);
	}
	
	public RandomAccessFileOutputStream(File file, boolean sync) throws FileNotFoundException {
		// Mode "rw" creates a missing file but does not truncate an existing one, so writing 40
		// bytes over a 100-byte file leaves its length at 100; setFileSize can cut the old tail.
		this.randomAccessFile = new RandomAccessFile(file, "rw");
		this.sync = sync;
	}
	
	@Override
	public void write(int b) throws IOException {
		randomAccessFile.write(b);
		if (sync)
			randomAccessFile.getFD().sync();
	}
	
	@Override
	public void write(byte[] b) throws IOException {
		write(b, 0, b.length);
	}
	
	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		randomAccessFile.write(b, off, len);
		if (sync)
			randomAccessFile.getFD().sync();
	}
	
	@Override
	public void flush() throws IOException {
		if (sync)
			randomAccessFile.getFD().sync();
	}
	
	@Override
	public void close() throws IOException {
		randomAccessFile.close();
	}
	
	public long getFilePointer() throws IOException {
		return randomAccessFile.getFilePointer();
	}
	
	/**
	 * Later writes start at pos; seeking past the end and then writing grows the file.
	 */
	public void setFilePointer(long pos) throws IOException {
		randomAccessFile.seek(pos);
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
