/*
 * Base for rdiff operations that run as tasks and block until they finish. execute_ picks a
 * separate-process or in-process task, connects a TaskGeneric waiter, starts the task and sleeps
 * on the waiter for the result, logging either the wake exception or a failed result's error text.
 * execute retries once in-process when a separate-process run fails. Subclasses supply
 * executeCommand, releaseResources, getArguments and getName.
 */
package com.obsadex.common.rdiff;

import com.obsadex.client.net.storage.helper.TaskGeneric;
import com.obsadex.common.utils.Log;

public abstract class ARdiffCommand {

	private RdiffCommandResult execute_(boolean useSeparateProcess, String rdiffPath) {
		ARdiffTask task;

		if (useSeparateProcess)
			task = new RdiffTaskProcess(rdiffPath, this);
		else
			task = new RdiffTaskNormal(this);

		TaskGeneric<RdiffCommandResult> waiter = new TaskGeneric<RdiffCommandResult>();
		task.connect(waiter);
		task.execute();
		RdiffCommandResult result = waiter.sleep();

		Exception e = waiter.getWakeException();
		if (e != null)
			Log.getCurrent().error("Rdiff command error: " + e.getMessage());
		else {
			if (result.isSuccess() == false)
				Log.getCurrent().error("Rdiff command error: " + result.getCommandError());
		}

		return result;
	}

	protected RdiffCommandResult execute(boolean useSeparateProcess, String rdiffPath) {
		RdiffCommandResult result = execute_(useSeparateProcess, rdiffPath);
		if (result.isSuccess() == false && useSeparateProcess == true)
			// retry in this process instead of a separate one
			result = execute_(false, null);

		return result;
	}

	protected abstract RdiffCommandResult executeCommand();
	protected abstract void releaseResources();

	protected abstract String[] getArguments();
	public abstract String getName();

	public static String getRdiffVersion() {
		return "0.9.7";
	}

}
