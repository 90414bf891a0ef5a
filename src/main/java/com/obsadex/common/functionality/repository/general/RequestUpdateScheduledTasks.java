/*
 * Sends a host name and a string value to the general/updateScheduledTasks path for the session
 * the UID names. The two fields go out under HostName and Value, the same keys and shape that
 * RequestSetHostSettings uses.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.ARequestObsadex;

import java.lang.reflect.Type;
import java.util.UUID;

public final class RequestUpdateScheduledTasks extends ARequestObsadex {

	@Expose()
	@SerializedName("HostName")
	private final String hostName;

	@Expose()
	@SerializedName("Value")
	private final String value;

	public RequestUpdateScheduledTasks(UUID sessionUID, String hostName, String value) {
		super(sessionUID);
		this.hostName = hostName;
		this.value = value;
	}

	@Override
	public int getOperationType() {
		return 3;
	}

	/**
	 * Reuses ResponseSetHostSettings as the reply type, so the reply is read with that class's
	 * fields.
	 */
	@Override
	public Type getResponseType() {
		return ResponseSetHostSettings.class;
	}

	@Override
	protected String getRelativeUri() {
		return "general/updateScheduledTasks";
	}

	@Override
	public int getFunctionType() {
		return 22;
	}
}
