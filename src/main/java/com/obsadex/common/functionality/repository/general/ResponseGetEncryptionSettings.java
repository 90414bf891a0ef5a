/*
 * Reads whether encryption settings are defined, whether they are the default ones, and a checksum
 * of the encryption key. The flags are primitives, so missing keys read as false, while a missing
 * checksum reads as null.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetEncryptionSettings extends AResponseObsadex {

	@Expose
	@SerializedName("IsDefined")
	private boolean defined;

	@Expose
	@SerializedName("IsDefaultSettings")
	private boolean defaultSettings;

	@Expose
	@SerializedName("EncryptionKeyChecksum")
	private String encryptionKeyChecksum;

	public boolean isDefined() {
		return defined;
	}

	public boolean isDefaultSettings() {
		return defaultSettings;
	}

	public String getEncryptionKeyChecksum() {
		return encryptionKeyChecksum;
	}
}
