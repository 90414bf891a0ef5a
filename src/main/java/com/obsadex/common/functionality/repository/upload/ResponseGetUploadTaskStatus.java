/*
 * Reply carrying an upload task status as an int read from Value.
 */
package com.obsadex.common.functionality.repository.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetUploadTaskStatus extends AResponseObsadex {

	/**
	 * Without a Value key it stays -1, which no CUploadTaskStatusEntry code uses.
	 */
	@Expose
	@SerializedName("Value")
	private int value = -1;

	public int getValue() {
		return value;
	}

}
