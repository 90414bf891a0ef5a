/*
 * Holds three UTC timestamps sent as JSON strings, for hosts, properties and versions, and
 * converts each one separately to a long with DateConverter.getAsLong the first time its getter
 * runs. Each getter caches only its own result, so the getters can be called in any order and one
 * conversion never triggers another.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.conversion.DateConverter;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetTimestamps extends AResponseObsadex {
	@Expose
	@SerializedName("HostsTimestampUTC")
	private String hostsTimestampUTCString;
	@Expose
	@SerializedName("PropertiesTimestampUTC")
	private String propertiesTimestampUTCString;
	@Expose
	@SerializedName("VersionsTimestampUTC")
	private String versionsTimestampUTCString;

	/**
	 * -1 means "not yet converted" for each of these three; a conversion that returns -1 is simply
	 * redone on the next call.
	 */
	private long hostsTimestampUTC = -1;
	private long propertiesTimestampUTC = -1;
	private long versionsTimestampUTC = -1;

	public long getHostsTimestampUTC() {
		if (hostsTimestampUTC == -1) hostsTimestampUTC = DateConverter.getAsLong(hostsTimestampUTCString);
		return hostsTimestampUTC;
	}

	public long getPropertiesTimestampUTC() {
		if (propertiesTimestampUTC == -1) propertiesTimestampUTC = DateConverter.getAsLong(propertiesTimestampUTCString);
		return propertiesTimestampUTC;
	}

	public long getVersionsTimestampUTC() {
		if (versionsTimestampUTC == -1) versionsTimestampUTC = DateConverter.getAsLong(versionsTimestampUTCString);
		return versionsTimestampUTC;
	}
}
