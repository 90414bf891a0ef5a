/*
 * Bit flags for file attributes: each is a distinct power of two, so flags combine with bitwise OR
 * and are tested with AND; e.g. READ_ONLY | HIDDEN = 3, and 3 & HIDDEN is nonzero.
 */
package com.obsadex.common.io;

public final class CFileAttributes 
{
	public static final int READ_ONLY = 1;
	public static final int HIDDEN = 2;
	public static final int SYSTEM = 4;
	public static final int DIRECTORY = 16;
	public static final int ARCHIVE = 32;
	public static final int DEVICE = 64;
	public static final int NORMAL = 128;
	public static final int TEMPORARY = 256;
	public static final int SPARSE_FILE = 512;
	public static final int REPARSE_POINT = 1024;
	public static final int COMPRESSED = 2048;
	public static final int OFFLINE = 4096;
	public static final int NOT_CONTENT_INDEXED = 8192;
	public static final int ENCRYPTED = 16384;
}
