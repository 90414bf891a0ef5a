/*
 * Compresses a 300000-byte sample by reading it through CompressionStream, with 65536 as the last
 * constructor argument, then decompresses it by writing into DecompressionStream, and expects the
 * same bytes back. The round trip runs for every level from LOWEST to HIGHEST, with both Deflate
 * and Deflate64.
 */
package com.obsadex.common.compression;

import static org.junit.Assert.assertArrayEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import org.junit.Test;

public class CompressionStreamTest {

	/** Random bytes, then long runs and repeats, over several blocks. */
	static byte[] sample() {
		final byte[] _data = new byte[300000];
		final Random _random = new Random(7);
		for (int i = 0; i < _data.length; i++)
			_data[i] = (byte) (i < 50000 ? _random.nextInt(256) : i < 150000 ? 'a' : "backup restore ".charAt(i % 15));
		return _data;
	}

	private static byte[] roundTrip(ACompression compression, int level, byte[] data) throws Exception {
		final CompressionStream _in = new CompressionStream(new ByteArrayInputStream(data), compression, level, 65536);
		final ByteArrayOutputStream _stored = new ByteArrayOutputStream();
		final byte[] _buffer = new byte[1000];
		int _n;
		// A 1000-byte buffer, far smaller than 65536, makes the stream hand out its output over
		// many read calls.
		while ((_n = _in.read(_buffer)) > 0)
			_stored.write(_buffer, 0, _n);
		_in.close();

		final ByteArrayOutputStream _out = new ByteArrayOutputStream();
		final DecompressionStream _dec = new DecompressionStream(_out, compression);
		final byte[] _s = _stored.toByteArray();
		// Uneven writes split entries and their headers across calls.
		for (int _off = 0; _off < _s.length; _off += 777)
			_dec.write(_s, _off, Math.min(777, _s.length - _off));
		// _out is read only after close.
		_dec.close();
		return _out.toByteArray();
	}

	@Test
	public void deflateRoundTrip() throws Exception {
		final byte[] _data = sample();
		for (int _level = CCompressionLevel.LOWEST; _level <= CCompressionLevel.HIGHEST; _level++)
			assertArrayEquals(_data, roundTrip(new DeflateCompression(), _level, _data));
	}

	@Test
	public void deflate64RoundTrip() throws Exception {
		final byte[] _data = sample();
		for (int _level = CCompressionLevel.LOWEST; _level <= CCompressionLevel.HIGHEST; _level++)
			assertArrayEquals(_data, roundTrip(new Deflate64Compression(), _level, _data));
	}
}
