/*
 * Reads briefcase settings from the reply: an enabled flag, host and project names, and an
 * encryption method code. The getters return the fields as Gson set them.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetBriefcaseSettings extends AResponseObsadex {

	@Expose
	@SerializedName("IsBriefcaseEnabled")
	private boolean briefcaseEnabled;

	@Expose
	@SerializedName("BriefcaseHostName")
	private String briefcaseHostName;

	@Expose
	@SerializedName("BriefcaseProjectName")
	private String briefcaseProjectName;

	/**
	 * Starts at -1 instead of 0, and a BriefcaseEncryptionMethod in the reply replaces it.
	 */
	@Expose
	@SerializedName("BriefcaseEncryptionMethod")
	private int briefcaseEncryptionMethod = -1;

	public boolean isBriefcaseEnabled() {
		return briefcaseEnabled;
	}

	public String getBriefcaseHostName() {
		return briefcaseHostName;
	}

	public String getBriefcaseProjectName() {
		return briefcaseProjectName;
	}

	public int getBriefcaseEncryptionMethod() {
		return briefcaseEncryptionMethod;
	}
}
