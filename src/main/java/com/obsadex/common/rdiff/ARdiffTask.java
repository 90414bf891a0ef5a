/*
 * Adapts an ARdiffCommand to ATask: run delegates to runTask, and both success and error first
 * release the command's resources and then wake the connected task with the result or the
 * exception.
 */
package com.obsadex.common.rdiff;

import com.obsadex.common.utils.ATask;

public abstract class ARdiffTask extends ATask<ATask< ?, ?, RdiffCommandResult>, RdiffCommandResult, Void> {

	protected final ARdiffCommand command;

	public ARdiffTask(ARdiffCommand command) {
		super(0);
		this.command = command;
	}

	@Override
	protected RdiffCommandResult run() throws Exception {
		return runTask();
	}

	@Override
	protected void onSuccess(ATask<?, ?, RdiffCommandResult> connect, RdiffCommandResult result) {
		releaseResources();
		connect.wake(result);
	}

	@Override
	protected void onError(ATask<?, ?, RdiffCommandResult> connect, Exception exception) {
		releaseResources();
		connect.wake(exception);
	}

	@Override
	protected void onEnd() {

	}

	protected abstract RdiffCommandResult runTask();
	protected abstract void releaseResources();

}
