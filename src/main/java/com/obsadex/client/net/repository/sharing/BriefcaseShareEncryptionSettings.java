package com.obsadex.client.net.repository.sharing;

import com.obsadex.common.conversion.UTF8Converter;

/**
 * The details of encryption for a briefcase share.
 */
public final class BriefcaseShareEncryptionSettings {
	/**
	 * The encryption method for the briefcase share.
	 */
	private final int encryptionMethod;
	/**
	 * The encryption key salt for the briefcase share, serialized as UTF8.
	 */
	private final byte[] encryptionKeySalt;
	/**
	 * The encryption key password for the briefcase share, serialized as UTF8.
	 */
	private final byte[] encryptionKeyPassword;

	/**
	 * @param encryptionMethod Value for {@link #encryptionMethod}.
	 * @param encryptionKeySalt Value for {@link #encryptionKeySalt}.
	 * @param encryptionKeyPassword Value for {@link #encryptionKeyPassword}.
	 */
	public BriefcaseShareEncryptionSettings(final int encryptionMethod, final String encryptionKeySalt,
		final String encryptionKeyPassword) {
		// The method value is stored as passed in; when built from a server response it has
		// already gone through Converter.getEncryptionMethod.
		this.encryptionMethod = encryptionMethod;
		// Salt and password are turned into UTF8 bytes once, here, so the getters always return
		// the byte form and never the original strings.
		this.encryptionKeySalt = UTF8Converter.getBytes(encryptionKeySalt);
		this.encryptionKeyPassword = UTF8Converter.getBytes(encryptionKeyPassword);
	}
	public int getEncryptionMethod() {return this.encryptionMethod;}
	public byte[] getEncryptionKeySalt() {return this.encryptionKeySalt;}
	public byte[] getEncryptionKeyPassword() {return this.encryptionKeyPassword;}
}
