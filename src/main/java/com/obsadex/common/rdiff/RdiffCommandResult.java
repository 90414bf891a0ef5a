/*
 * Success flag plus error text for an rdiff run. The int constructor maps DONE to success with
 * empty text and any other code to failure with the code as text, e.g. 104 gives "104"; the
 * no-argument form is a failure with "Unknown".
 */
package com.obsadex.common.rdiff;

public final class RdiffCommandResult {

	private final boolean success;
	private final String commandError;

	public RdiffCommandResult() {
		this.success = false;
		this.commandError = "Unknown";
	}

	public RdiffCommandResult(boolean success, String commandError) {
		this.success = success;
		// A successful result carries empty error text, whatever was passed.
		this.commandError = ((success == true) ? "" : commandError);
	}

	public RdiffCommandResult(int result) {
		if (result == CRdiffCommandResult.DONE) {
			this.success = true;
			this.commandError = "";
		}
		else {
			this.success = false;
			this.commandError = String.valueOf(result);
		}
	}

	public boolean isSuccess() {
		return this.success;
	}

	public String getCommandError() {
		return this.commandError;
	}

}
