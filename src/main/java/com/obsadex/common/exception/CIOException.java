/*
 * Shared IOException constants for stream state and single-byte read or write errors; each is
 * built once when the class loads and reused by every throw.
 */
package com.obsadex.common.exception;

import java.io.IOException;

public final class CIOException
{
	/**
	 * The stack trace of each shared instance is filled in once, at class initialization, not
	 * where it is later thrown.
	 */
	public final static IOException STREAM_IS_OPENED = new IOException("Stream is opened.");
	public final static IOException STREAM_IS_CLOSED = new IOException("Stream is closed.");
	public final static IOException READ_ONE_BYTE_NOT_SUPPORTED = new IOException("Read one byte not supported.");
	public final static IOException WRITE_ONE_BYTE_NOT_SUPPORTED = new IOException("Write one byte not supported.");
}
