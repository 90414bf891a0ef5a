/*
 * A TemporaryFile that can be created only through define, which hands the given path to
 * defineFile.
 */
package com.obsadex.common.rdiff;

import com.obsadex.common.io.TemporaryFile;

public final class PatchFile extends TemporaryFile {

	private PatchFile() {
	}

	public static PatchFile define(String path) {
		PatchFile patchFile = new PatchFile();
		patchFile.defineFile(path);
		return patchFile;
	}

}
