package com.obsadex.client.net.repository.general;

import com.obsadex.common.conversion.UTF8Converter;

/**
 * Security parameters.
 *
 */
public final class SecurityParameters {

    /**
     * Default encryption key salt.
     */
    private final byte[] defaultEncryptionKeySalt;

    /**
     * Default encryption key password.
     */
    private final byte[] defaultEncryptionKeyPassword;

    /**
     * Custom encryption key salt.
     */
    private final byte[] customEncryptionKeySalt;

    /**
     * Shared encryption key salt.
     */
    private final byte[] sharedEncryptionKeySalt;

    /**
     * Shared encryption key password.
     */
    private final byte[] sharedEncryptionKeyPassword;

    /**
     * Creates a object.
     * @param defaultEncryptionKeySalt Default encryption key salt.
     * @param defaultEncryptionKeyPassword Default encryption key password.
     * @param customEncryptionKeySalt Custom encryption key salt.
     * @param sharedEncryptionKeySalt Shared encryption key salt.
     * @param sharedEncryptionKeyPassword Shared encryption key password.
     */
    public SecurityParameters(String defaultEncryptionKeySalt, String defaultEncryptionKeyPassword, String customEncryptionKeySalt, String sharedEncryptionKeySalt, String sharedEncryptionKeyPassword) {
        // Each string is converted to UTF-8 bytes once here, so reads skip the conversion. All
        // five parameters are strings, so swapping two still compiles; callers must keep this
        // order.
        this.defaultEncryptionKeySalt = UTF8Converter.getBytes(defaultEncryptionKeySalt);
        this.defaultEncryptionKeyPassword = UTF8Converter.getBytes(defaultEncryptionKeyPassword);
        this.customEncryptionKeySalt = UTF8Converter.getBytes(customEncryptionKeySalt);
        this.sharedEncryptionKeySalt = UTF8Converter.getBytes(sharedEncryptionKeySalt);
        this.sharedEncryptionKeyPassword = UTF8Converter.getBytes(sharedEncryptionKeyPassword);
    }

    /**
     * Gets the default encryption key salt.
     * @return Default encryption key salt.
     */
    public byte[] getDefaultEncryptionKeySalt() {
        // The stored array itself is returned, not a copy; writing into it changes what every
        // later call to this getter returns.
        return this.defaultEncryptionKeySalt;
    }

    /**
     * Gets the default encryption key password.
     * @return Default encryption key password.
     */
    public byte[] getDefaultEncryptionKeyPassword() {
        // Same for the password bytes: callers share this array, so zeroing it also zeroes the
        // stored value.
        return this.defaultEncryptionKeyPassword;
    }

    /**
     * Gets the custom encryption key salt.
     * @return Custom encryption key salt.
     */
    public byte[] getCustomEncryptionKeySalt() {
        return this.customEncryptionKeySalt;
    }

    /**
     * Gets the shared encryption key salt.
     * @return Shared encryption key salt.
     */
    public byte[] getSharedEncryptionKeySalt() {
        return this.sharedEncryptionKeySalt;
    }

    /**
     * Gets the shared encryption key password.
     * @return Shared encryption key password.
     */
    public byte[] getSharedEncryptionKeyPassword() {
        return this.sharedEncryptionKeyPassword;
    }

}
