/*
 * Reply to opening an upload task, giving the TaskUID that later requests take; it is null when
 * the key is missing.
 */
package com.obsadex.common.functionality.repository.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

import java.util.UUID;

public final class ResponseCreateUploadTask extends AResponseObsadex {

	@Expose
	@SerializedName("TaskUID")
	private UUID taskUID;

	public UUID getTaskUID() {
		return taskUID;
	}

}
