/*
 * Sends a single boolean, which Gson writes under the key Value, to the
 * general/setRemoteManagement path for the session the UID names, and expects a
 * ResponseSetRemoteManagement reply.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

/**
 * Enables or disables remote management.
 */
public final class RequestSetRemoteManagement extends ARequestObsadex {

	/**
	 * A primitive, so it can never be null when written out.
	 */
	@Expose()
	@SerializedName("Value")
	private final boolean value;

	public RequestSetRemoteManagement(UUID sessionUID, boolean value) {
		super(sessionUID);
		this.value = value;
	}
	@Override
	public int getOperationType() {
		return 3;
	}

	@Override
	public Type getResponseType() {
		return ResponseSetRemoteManagement.class;
	}

	@Override
	protected String getRelativeUri() {
		return "general/setRemoteManagement";
	}

	@Override
	public int getFunctionType() {
		return 2548;
	}
}
