/*
 * Reads the user and admin timestamps from the reply as strings. Each getter converts its string
 * once with DateConverter.getAsLong and keeps the long in the paired field, where -1 means not yet
 * converted. A conversion that returns -1 is therefore repeated on every call.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.conversion.DateConverter;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetHostSettingsTimestamps extends AResponseObsadex {

	@Expose
	@SerializedName("UserTimestampUTC")
	private String userTimestampUTCString;
	private long userTimestampUTC = -1;

	@Expose
	@SerializedName("AdminTimestampUTC")
	private String adminTimestampUTCString;
	private long adminTimestampUTC = -1;

	public long getUserTimestampUTC() {
		if (userTimestampUTC == -1) {
			userTimestampUTC = DateConverter.getAsLong(userTimestampUTCString);
		}
		return userTimestampUTC;
	}

	public long getAdminTimestampUTC() {
		if (adminTimestampUTC == -1) {
			adminTimestampUTC = DateConverter.getAsLong(adminTimestampUTCString);
		}
		return adminTimestampUTC;
	}
}
