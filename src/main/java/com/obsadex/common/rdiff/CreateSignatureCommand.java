/*
 * Writes an rdiff signature of a source file. executeCommand opens the source for reading and the
 * signature for writing, stopping at the first code other than DONE, then runs createSignature;
 * releaseResources closes each handler that got an id. The static execute builds a command and
 * blocks on ARdiffCommand.execute.
 */
package com.obsadex.common.rdiff;

import com.obsadex.common.io.FileHandler;

public final class CreateSignatureCommand extends ARdiffCommand {

	private final FileHandler sourceHandler;
	private final FileHandler signatureHandler;

	private CreateSignatureCommand(String sourceFilePath, SignatureFile signatureFile) {
		this.sourceHandler = new FileHandler(sourceFilePath);
		this.signatureHandler = new FileHandler(signatureFile.getPath());
	}

	@Override
	protected RdiffCommandResult executeCommand() {
		// If opening the signature for writing fails, result carries that code and createSignature
		// is skipped, while the open source is left for releaseResources.
		int result = RdiffLibrary.openFileRead(this.sourceHandler);
		if (result == CRdiffCommandResult.DONE) {
			result = RdiffLibrary.openFileWrite(this.signatureHandler);
			if (result == CRdiffCommandResult.DONE)
				result = RdiffLibrary.createSignature(this.sourceHandler, this.signatureHandler);
		}

		return new RdiffCommandResult(result);
	}

	@Override
	protected void releaseResources() {
		if (this.sourceHandler.getId() != null)
			RdiffLibrary.closeFile(this.sourceHandler);

		if (this.signatureHandler.getId() != null)
			RdiffLibrary.closeFile(this.signatureHandler);
	}

	@Override
	protected String[] getArguments() {
		return new String[]{"signature", sourceHandler.getPath(), signatureHandler.getPath()};
	}

	@Override
	public String getName() {
		return "Create Signature";
	}

	public static RdiffCommandResult execute(String sourceFilePath, SignatureFile signatureFile, boolean useSeparateProcess,
			String rdiffPath) {
		return new CreateSignatureCommand(sourceFilePath, signatureFile).execute(useSeparateProcess, rdiffPath);
	}

}
