/*
 * A TemporaryFile that can be created only through define, which passes the directory, extension
 * and delete flag to defineFile.
 */
package com.obsadex.common.rdiff;

import com.obsadex.common.io.TemporaryFile;

public final class DeltaFile extends TemporaryFile {

	private DeltaFile() {
	}

	public static DeltaFile define(String directory, String fileExtension, boolean shouldDeleteFile) {
		DeltaFile deltaFile = new DeltaFile();
		deltaFile.defineFile(directory, fileExtension, shouldDeleteFile);
		return deltaFile;
	}

}
