/*
 * Abstract binding to an rdiff implementation whose methods return int status codes; RdiffLibrary
 * forwards its static calls to one registered instance. The commands open each FileHandler through
 * these methods before the signature, delta or patch call uses it.
 */
package com.obsadex.common.rdiff;

import com.obsadex.common.io.FileHandler;

public abstract class ARdiffImports {

	public abstract int openFileRead(FileHandler fileHandler);
	public abstract int openFileWrite(FileHandler fileHandler);
	public abstract int closeFile(FileHandler fileHandler);

	public abstract int createSignature(
		FileHandler sourceHandler,
		FileHandler signatureHandler);

	public abstract int createDelta(
		FileHandler signatureHandler,
		FileHandler sourceHandler,
		FileHandler deltaHandler);

	public abstract int createPatch(
		FileHandler sourceHandler,
		FileHandler deltaHandler,
		FileHandler patchHandler);

}
