/*
 * Checks that bytes read through RegularFileReader (DEFLATE at NORMAL level, keyed by KEY and
 * SALT) turn back into the original file through RegularFileWriter, and that altered stored bytes
 * are refused. The reader's checksum is the writer's expected checksum, so it must be taken from
 * the same upload. The second test builds an rdiff signature of the old file and a delta of the
 * new one, then has PatchPartialFileWriter write the stored old file, patch it, and compare on
 * close against the new file's checksum.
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
import com.obsadex.common.rdiff.CreateDeltaCommand;
import com.obsadex.common.rdiff.CreateSignatureCommand;
import com.obsadex.common.rdiff.DeltaFile;
import com.obsadex.common.rdiff.SignatureFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A file encoded for upload (compressed, then encrypted) and decoded as a restore does. */
public class RegularFileTest {

	/**
	 * Both constants are shared by reader and writer; the same salt goes to the key and to each
	 * constructor, so decoding uses exactly the key that encoding used.
	 */
	private static final byte[] SALT = UTF8Converter.getBytes("0123456789abcdef");
	private static final AEncryptionKey KEY = new DefaultEncryptionKey(UTF8Converter.getBytes("password"), SALT);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The first half is random from a fixed seed, so runs repeat, and the second half repeats a
	 * 14-character text that DEFLATE can shrink. The pattern follows the absolute index, e.g. i =
	 * 100000 gives 100000 % 14 = 12, so the tail starts at 'n' rather than at 'c'.
	 */
	private static byte[] source() {
		final byte[] _data = new byte[200000];
		new Random(3).nextBytes(_data);
		for (int i = 100000; i < _data.length; i++)
			_data[i] = (byte) "contacts.json ".charAt(i % 14);
		return _data;
	}

	/** Reads the data as an upload does; the stored bytes go to stored, the closed reader is returned. */
	private static RegularFileReader upload(final byte[] data, final ByteArrayOutputStream stored) throws Exception {
		final RegularFileReader _reader = new RegularFileReader(new ByteArrayInputStream(data), data.length, CCompressionMethod.DEFLATE, CCompressionLevel.NORMAL, KEY, SALT);
		final byte[] _buffer = new byte[4096];
		int _n;
		// The loop ends when read returns zero or a negative count; each chunk is copied to stored
		// as it comes.
		while ((_n = _reader.read(_buffer)) > 0)
			stored.write(_buffer, 0, _n);
		// Callers read getChecksum and getBytesRead only after this close.
		_reader.close();
		return _reader;
	}

	@Test
	public void uploadThenRestore() throws Exception {
		final byte[] _data = source();
		final ByteArrayOutputStream _stored = new ByteArrayOutputStream();
		final RegularFileReader _reader = upload(_data, _stored);
		final byte[] _s = _stored.toByteArray();
		// getBytesRead counts plain input bytes (200000 here), not the stored size.
		assertEquals(_data.length, _reader.getBytesRead());

		final ByteArrayOutputStream _restored = new ByteArrayOutputStream();
		// The writer is told the plain length and the expected checksum; it takes no compression
		// level, only the method.
		final RegularFileWriter _writer = new RegularFileWriter(_restored, _data.length, _reader.getChecksum(), CCompressionMethod.DEFLATE, KEY, SALT);
		_writer.write(_s);
		_writer.close();
		assertArrayEquals(_data, _restored.toByteArray());

		// One changed byte of the stored data must not pass as the file.
		_s[_s.length / 2] ^= 1;
		final RegularFileWriter _damaged = new RegularFileWriter(new ByteArrayOutputStream(), _data.length, _reader.getChecksum(), CCompressionMethod.DEFLATE, KEY, SALT);
		// Either write or close may throw; both count as a refusal.
		try {
			_damaged.write(_s);
			_damaged.close();
			fail("changed data accepted");
		}
		catch (IOException e) {
			// refused
		}
	}

	/** A partial restore: the stored base is written, the delta patches it, and close checks the patched file. */
	@Test
	public void partialRestorePatchesTheBaseAndChecksTheResult() throws Exception {
		final byte[] _old = source();
		final byte[] _new = source();
		// One flipped bit in the random first half changes a single block, so the delta stays
		// small.
		_new[5000] ^= 1;
		final File _oldFile = folder.newFile("old");
		final File _newFile = folder.newFile("new");
		Files.write(_oldFile.toPath(), _old);
		Files.write(_newFile.toPath(), _new);
		final SignatureFile _signature = SignatureFile.define(new File(folder.getRoot(), "sig").getPath());
		CreateSignatureCommand.execute(_oldFile.getPath(), _signature, false, null);
		final DeltaFile _delta = DeltaFile.define(folder.getRoot().getPath(), "delta", false);
		CreateDeltaCommand.execute(_signature, _newFile.getPath(), _delta, false, null);
		final ByteArrayOutputStream _base = new ByteArrayOutputStream();
		// The stored bytes of the old file are kept as the base; the new file is uploaded only for
		// its checksum.
		final String _oldChecksum = upload(_old, _base).getChecksum();
		final String _newChecksum = upload(_new, new ByteArrayOutputStream()).getChecksum();

		final String _restored = new File(folder.getRoot(), "restored").getPath();
		PatchPartialFileWriter _writer = new PatchPartialFileWriter(_restored, _new.length, _newChecksum, CCompressionMethod.DEFLATE, KEY, SALT);
		_writer.write(_base.toByteArray());
		_writer.writeDelta(_delta);
		_writer.close();
		assertArrayEquals(_new, Files.readAllBytes(new File(_restored).toPath()));

		// Expecting the base's checksum, the patched file must not pass.
		_writer = new PatchPartialFileWriter(_restored, _new.length, _oldChecksum, CCompressionMethod.DEFLATE, KEY, SALT);
		// Same base and delta as before; only the expected checksum differs, and the refusal is
		// expected from close, after patching.
		_writer.write(_base.toByteArray());
		_writer.writeDelta(_delta);
		try {
			_writer.close();
			fail("patched file accepted against another checksum");
		}
		catch (IOException e) {
			// refused
		}
	}
}
