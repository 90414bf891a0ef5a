package com.obsadex.common.rdiff;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The partial backup's rule: signature of the old file, delta of the new one, patch restores it. */
public class RdiffLibraryTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void signatureDeltaPatchRestoresNewFile() throws Exception {
		final byte[] _old = new byte[100000];
		new Random(5).nextBytes(_old);
		// The new file keeps most blocks, changes a few bytes, and grows at both ends.
		final byte[] _new = new byte[_old.length + 3000];
		System.arraycopy(_old, 0, _new, 1000, _old.length);
		Arrays.fill(_new, 40000, 40100, (byte) 7);
		Arrays.fill(_new, 0, 1000, (byte) 1);

		final DeltaFile _delta = signatureDeltaPatch(_old, _new);
		assertTrue("delta sends only the changes", new File(_delta.getPath()).length() < _new.length / 4);
	}

	@Test
	public void aShortTailAfterTheLastMatchedBlockIsKept() throws Exception {
		final byte[] _old = new byte[100000];
		new Random(6).nextBytes(_old);
		// Twenty whole 2048-byte blocks of the old file, then ten bytes that match nothing.
		final byte[] _new = Arrays.copyOf(_old, 20 * 2048 + 10);
		Arrays.fill(_new, 20 * 2048, _new.length, (byte) 9);

		signatureDeltaPatch(_old, _new);
	}

	/** Runs the three commands on the two files and checks that the patch gives the new one. */
	private DeltaFile signatureDeltaPatch(final byte[] oldData, final byte[] newData) throws Exception {
		final File _oldFile = folder.newFile("old");
		final File _newFile = folder.newFile("new");
		Files.write(_oldFile.toPath(), oldData);
		Files.write(_newFile.toPath(), newData);
		final String _dir = folder.getRoot().getPath();

		final SignatureFile _signature = SignatureFile.define(new File(_dir, "sig").getPath());
		assertTrue(CreateSignatureCommand.execute(_oldFile.getPath(), _signature, false, null).isSuccess());
		final DeltaFile _delta = DeltaFile.define(_dir, "delta", true);
		assertTrue(CreateDeltaCommand.execute(_signature, _newFile.getPath(), _delta, false, null).isSuccess());
		final PatchFile _patch = PatchFile.define(new File(_dir, "patched").getPath());
		assertTrue(CreatePatchCommand.execute(_oldFile.getPath(), _delta, _patch, false, null).isSuccess());

		assertArrayEquals(newData, Files.readAllBytes(new File(_patch.getPath()).toPath()));
		return _delta;
	}
}
