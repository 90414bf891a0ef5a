/*
 * In-process ARdiffTask variant that calls the command's executeCommand and releaseResources
 * directly.
 */
package com.obsadex.common.rdiff;

public final class RdiffTaskNormal extends ARdiffTask {

	public RdiffTaskNormal(ARdiffCommand command) {
		super(command);
	}

	@Override
	protected RdiffCommandResult runTask() {
		return this.command.executeCommand();
	}

	@Override
	protected void releaseResources() {
		this.command.releaseResources();
	}

}
