/*
 * Sends one host name to the general/setSessionProperties path for the session the UID names, and
 * expects a ResponseSetSessionProperties reply.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestSetSessionProperties extends ARequestObsadex {

	/**
	 * The Java name hostName differs from the wire key: Gson takes the key from the annotation,
	 * CurrentHostName.
	 */
	@Expose()
	@SerializedName("CurrentHostName")
	private final String hostName;

	public RequestSetSessionProperties(UUID sessionUID, String hostName) {
		super(sessionUID);
		this.hostName = hostName;
	}

	@Override
	public int getOperationType() {
		return 3;
	}

	@Override
	public Type getResponseType() {
		return ResponseSetSessionProperties.class;
	}

	@Override
	protected String getRelativeUri() {
		return "general/setSessionProperties";
	}

	@Override
	public int getFunctionType() {
		return 18;
	}
}
