/*
 * Computes an rdiff delta from a signature file and a source file into a delta file.
 * executeCommand opens the signature and source for reading and the delta for writing, then runs
 * createDelta; releaseResources closes whichever handlers got an id. getArguments gives the same
 * operation as an argument list, and the static execute builds a command and blocks on
 * ARdiffCommand.execute.
 */
package com.obsadex.common.rdiff;

import com.obsadex.common.io.FileHandler;

public final class CreateDeltaCommand extends ARdiffCommand {

	private final FileHandler signatureHandler;
	private final FileHandler sourceHandler;
	private final FileHandler deltaHandler;

	private CreateDeltaCommand(SignatureFile signatureFile, String sourceFilePath, DeltaFile deltaFile) {
		this.signatureHandler = new FileHandler(signatureFile.getPath());
		this.sourceHandler = new FileHandler(sourceFilePath);
		this.deltaHandler = new FileHandler(deltaFile.getPath());
	}

	@Override
	protected RdiffCommandResult executeCommand() {
		// Each step runs only if the previous one returned DONE, so result holds the first failing
		// code, which RdiffCommandResult turns into its error text.
		int result = RdiffLibrary.openFileRead(this.signatureHandler);
		if (result == CRdiffCommandResult.DONE) {
			result = RdiffLibrary.openFileRead(this.sourceHandler);
			if (result == CRdiffCommandResult.DONE) {
				result = RdiffLibrary.openFileWrite(this.deltaHandler);
				if (result == CRdiffCommandResult.DONE)
					result = RdiffLibrary.createDelta(this.signatureHandler, this.sourceHandler, this.deltaHandler);
			}
		}

		return new RdiffCommandResult(result);
	}

	@Override
	protected void releaseResources() {
		// Checking the id lets a partly opened command close only what was opened, e.g. the
		// signature alone when opening the source failed.
		if (this.signatureHandler.getId() != null)
			RdiffLibrary.closeFile(this.signatureHandler);

		if (this.sourceHandler.getId() != null)
			RdiffLibrary.closeFile(this.sourceHandler);

		if (this.deltaHandler.getId() != null)
			RdiffLibrary.closeFile(this.deltaHandler);
	}

	@Override
	protected String[] getArguments() {
		return new String[]{"delta", signatureHandler.getPath(), sourceHandler.getPath(), deltaHandler.getPath()};
	}

	@Override
	public String getName() {
		return "Create Delta";
	}

	public static RdiffCommandResult execute(SignatureFile signatureFile, String sourceFilePath, DeltaFile deltaFile,
			boolean useSeparateProcess, String rdiffPath) {
		return new CreateDeltaCommand(signatureFile, sourceFilePath, deltaFile).execute(useSeparateProcess, rdiffPath);
	}

}
