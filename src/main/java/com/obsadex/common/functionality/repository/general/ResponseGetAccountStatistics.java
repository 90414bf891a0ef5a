/*
 * Reads the account creation and expiration dates as strings, along with three counts, from the
 * reply. Each date getter converts its string with DateConverter.getAsLong on first use. It keeps
 * the long in a paired field, where -1 means not yet converted.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.conversion.DateConverter;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetAccountStatistics extends AResponseObsadex {

	@Expose
	@SerializedName("AccountCreationDateUTC")
	private String accountCreationDateUTCString;
	/**
	 * Carries no Gson annotation and caches the converted creation date.
	 */
	private long accountCreationDateUTC = -1;

	@Expose
	@SerializedName("AccountExpirationDateUTC")
	private String accountExpirationDateUTCString;
	private long accountExpirationDateUTC = -1;

	@Expose
	@SerializedName("FilesCount")
	private int filesCount;

	@Expose
	@SerializedName("TaskFailureCount")
	private int taskFailureCount;

	@Expose
	@SerializedName("TaskSuccessCount")
	private int taskSuccessCount;

	public long getAccountCreationDateUTC() {
		// If getAsLong itself returns -1, the field still looks unconverted, so every call
		// converts again; the expiration getter behaves the same way.
		if (accountCreationDateUTC == -1) {
			accountCreationDateUTC = DateConverter.getAsLong(accountCreationDateUTCString);
		}
		return accountCreationDateUTC;
	}

	public long getAccountExpirationDateUTC() {
		if (accountExpirationDateUTC == -1) {
			accountExpirationDateUTC = DateConverter.getAsLong(accountExpirationDateUTCString);
		}
		return accountExpirationDateUTC;
	}

	public int getFilesCount() {
		return filesCount;
	}

	public int getTaskFailureCount() {
		return taskFailureCount;
	}

	public int getTaskSuccessCount() {
		return taskSuccessCount;
	}
}
