/*
 * Applies an rdiff delta to a source file and writes the rebuilt file to the patch file.
 * executeCommand opens source and delta for reading and the patch for writing, stopping at the
 * first code other than DONE, then runs createPatch. releaseResources closes each handler that got
 * an id, and the static execute builds a command and blocks on ARdiffCommand.execute.
 */
package com.obsadex.common.rdiff;

import com.obsadex.common.io.FileHandler;

public final class CreatePatchCommand extends ARdiffCommand {

	private final FileHandler sourceHandler;
	private final FileHandler deltaHandler;
	private final FileHandler patchHandler;

	private CreatePatchCommand(String sourceFilePath, DeltaFile deltaFile, PatchFile patchFile) {
		this.sourceHandler = new FileHandler(sourceFilePath);
		this.deltaHandler = new FileHandler(deltaFile.getPath());
		this.patchHandler = new FileHandler(patchFile.getPath());
	}

	@Override
	protected RdiffCommandResult executeCommand() {
		// If opening the delta fails, the source is already open; releaseResources, which the task
		// calls after success or error, still closes it because its id is set.
		int result = RdiffLibrary.openFileRead(this.sourceHandler);
		if (result == CRdiffCommandResult.DONE) {
			result = RdiffLibrary.openFileRead(this.deltaHandler);
			if (result == CRdiffCommandResult.DONE) {
				result = RdiffLibrary.openFileWrite(this.patchHandler);
				if (result == CRdiffCommandResult.DONE)
					result = RdiffLibrary.createPatch(this.sourceHandler, this.deltaHandler, this.patchHandler);
			}
		}

		return new RdiffCommandResult(result);
	}

	@Override
	protected void releaseResources() {
		if (this.sourceHandler.getId() != null)
			RdiffLibrary.closeFile(this.sourceHandler);

		if (this.deltaHandler.getId() != null)
			RdiffLibrary.closeFile(this.deltaHandler);

		if (this.patchHandler.getId() != null)
			RdiffLibrary.closeFile(this.patchHandler);
	}

	@Override
	protected String[] getArguments() {
		return new String[]{"patch", sourceHandler.getPath(), deltaHandler.getPath(), patchHandler.getPath()};
	}

	@Override
	public String getName() {
		return "Create Patch";
	}

	public static RdiffCommandResult execute(String sourceFilePath, DeltaFile deltaFile, PatchFile patchFile,
			boolean useSeparateProcess, String rdiffPath) {
		return new CreatePatchCommand(sourceFilePath, deltaFile, patchFile).execute(useSeparateProcess, rdiffPath);
	}

}
