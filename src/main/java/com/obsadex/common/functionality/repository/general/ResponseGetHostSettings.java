/*
 * Reads a settings string under Value and a second string under Remotecommand, and returns each as
 * received.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetHostSettings extends AResponseObsadex {

	@Expose
	@SerializedName("Value")
	private String value;

	/**
	 * The wire key is Remotecommand with a lower-case c, and Gson matches key names case by case.
	 */
	@Expose
	@SerializedName("Remotecommand")
	private String remoteCommand;

	public String getValue() {
		return value;
	}

	public String getRemoteCommand() {
		return remoteCommand;
	}
}
