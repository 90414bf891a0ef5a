/*
 * Carries a host name and a string value to the general/setHostSettings path, with the session UID
 * passed up to ARequestObsadex. Gson writes the two fields under HostName and Value, and the reply
 * is typed as ResponseSetHostSettings.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestSetHostSettings extends ARequestObsadex {

	@Expose()
	@SerializedName("HostName")
	private final String hostName;

	@Expose()
	@SerializedName("Value")
	private final String value;

	/**
	 * Both strings are stored as given, with no check for null or empty.
	 */
	public RequestSetHostSettings(UUID sessionUID, String hostName, String value) {
		super(sessionUID);
		this.hostName = hostName;
		this.value = value;
	}

	@Override
	public int getOperationType() {
		return 3;
	}

	@Override
	public Type getResponseType() {
		return ResponseSetHostSettings.class;
	}

	@Override
	protected String getRelativeUri() {
		return "general/setHostSettings";
	}

	@Override
	public int getFunctionType() {
		return 65;
	}
}
