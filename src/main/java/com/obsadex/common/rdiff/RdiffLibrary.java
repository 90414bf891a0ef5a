/*
 * Static entry point for rdiff calls: each method forwards to the ARdiffImports held in imports,
 * which starts as an rdiffjava RdiffImports and can be replaced by register.
 */
package com.obsadex.common.rdiff;

import com.obsadex.common.io.FileHandler;
import com.obsadex.common.rdiff.rdiffjava.RdiffImports;

public final class RdiffLibrary {

	/**
	 * Shared by every command in the process, so register changes the implementation used by all
	 * later calls.
	 */
	private static ARdiffImports imports = new RdiffImports();

	/**
	 * Any later open, close, signature, delta or patch call goes to the new instance, including
	 * calls for files opened through the old one.
	 */
	public static void register(ARdiffImports current) {
		imports = current;
	}

	public static int openFileRead(FileHandler fileHandler) {
		return imports.openFileRead(fileHandler);
	}

	public static int openFileWrite(FileHandler fileHandler) {
		return imports.openFileWrite(fileHandler);
	}

	public static int closeFile(FileHandler fileHandler) {
		return imports.closeFile(fileHandler);
	}

	public static int createSignature(FileHandler sourceHandler, FileHandler signatureHandler) {
		return imports.createSignature(sourceHandler, signatureHandler);
	}

	public static int createDelta(FileHandler signatureHandler, FileHandler sourceHandler, FileHandler deltaHandler) {
		return imports.createDelta(signatureHandler, sourceHandler, deltaHandler);
	}

	public static int createPatch(FileHandler sourceHandler, FileHandler deltaHandler, FileHandler patchHandler) {
		return imports.createPatch(sourceHandler, deltaHandler, patchHandler);
	}

}
