/*
 * Turns 200000 bytes into their stored form by reading them through RegularFileReader, then gives
 * that stored form to RegularFileWriter and expects the original bytes in its output stream. The
 * reader's byte count and checksum are read after it has been drained and closed, and the checksum
 * is passed to each writer. A second writer receives the same stored bytes with one bit flipped
 * and must throw IOException from write or from close.
 */
package com.obsadex.client.filesystem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.obsadex.common.compression.CCompressionLevel;
import com.obsadex.common.compression.CCompressionMethod;
import com.obsadex.common.conversion.UTF8Converter;
import com.obsadex.common.cryptography.AEncryptionKey;
import com.obsadex.common.cryptography.DefaultEncryptionKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import org.junit.Test;

/** A file encoded for upload (compressed, then encrypted) and decoded as a restore does. */
public class RegularFileTest {

	private static final byte[] SALT = UTF8Converter.getBytes("0123456789abcdef");
	private static final AEncryptionKey KEY = new DefaultEncryptionKey(UTF8Converter.getBytes("password"), SALT);

	/**
	 * The first half is random with the fixed seed 3, so every run uses the same data. The second
	 * half repeats a 14-character text, so the compressor gets both hard input and easy input.
	 */
	private static byte[] source() {
		final byte[] _data = new byte[200000];
		new Random(3).nextBytes(_data);
		for (int i = 100000; i < _data.length; i++)
			_data[i] = (byte) "contacts.json ".charAt(i % 14);
		return _data;
	}

	@Test
	public void uploadThenRestore() throws Exception {
		final byte[] _data = source();
		final RegularFileReader _reader = new RegularFileReader(new ByteArrayInputStream(_data), _data.length, CCompressionMethod.DEFLATE, CCompressionLevel.NORMAL, KEY, SALT);
		final ByteArrayOutputStream _stored = new ByteArrayOutputStream();
		final byte[] _buffer = new byte[4096];
		int _n;
		// The loop stops at the first read that returns 0 or less.
		while ((_n = _reader.read(_buffer)) > 0)
			_stored.write(_buffer, 0, _n);
		_reader.close();
		final byte[] _s = _stored.toByteArray();
		// The expected count is the source length, not the stored length, so getBytesRead counts
		// input consumed.
		assertEquals(_data.length, _reader.getBytesRead());

		final ByteArrayOutputStream _restored = new ByteArrayOutputStream();
		// The writer gets the original length and the reader's checksum, together with the same
		// method, key and salt used for encoding.
		final RegularFileWriter _writer = new RegularFileWriter(_restored, _data.length, _reader.getChecksum(), CCompressionMethod.DEFLATE, KEY, SALT);
		_writer.write(_s);
		_writer.close();
		assertArrayEquals(_data, _restored.toByteArray());

		// One changed byte of the stored data must not pass as the file.
		_s[_s.length / 2] ^= 1;
		// A new writer is used because the first one is already closed. The failure may come from
		// write or from close, so both calls are inside the try.
		final RegularFileWriter _damaged = new RegularFileWriter(new ByteArrayOutputStream(), _data.length, _reader.getChecksum(), CCompressionMethod.DEFLATE, KEY, SALT);
		try {
			_damaged.write(_s);
			_damaged.close();
			fail("changed data accepted");
		}
		catch (IOException e) {
			// refused
		}
	}
}
