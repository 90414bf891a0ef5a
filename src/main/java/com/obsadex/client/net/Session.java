/*
 * Holds the state of one logged-in session: server address, user, session id, storage properties,
 * and the security parameters that supply the salts and passwords for its encryption keys. The
 * default, shared and custom keys are built on first request and then cached. The custom key is
 * rebuilt whenever a different password is given. A session starts active; callers flip the flag
 * and store the latest SystemResult, and nothing here talks to the server.
 */
package com.obsadex.client.net;

import com.obsadex.client.net.repository.general.SecurityParameters;
import com.obsadex.common.conversion.UTF8Converter;
import com.obsadex.common.cryptography.AEncryptionKey;
import com.obsadex.common.cryptography.CustomEncryptionKey;
import com.obsadex.common.cryptography.DefaultEncryptionKey;
import com.obsadex.common.cryptography.SharedEncryptionKey;
import com.obsadex.common.diagnostics.SystemResult;
import com.obsadex.common.storage.StorageProperties;

import java.util.UUID;

public final class Session {
	
	private final String serverAddress;
	private final String userName;
	private final SecurityParameters securityParameters;
	private final UUID sessionUID;
	private final StorageProperties storageProperties;
	private boolean active;
	private SystemResult lastResult;
	private DefaultEncryptionKey defaultKey;
	private CustomEncryptionKey customKey;
	private SharedEncryptionKey sharedKey;
	private String customPassword;
	
	public Session(String serverAddress, String userName, SecurityParameters secutityParameters, StorageProperties storageProperties, UUID sessionUID) {
		this.serverAddress = serverAddress;
	    this.userName = userName;
	    this.securityParameters = secutityParameters;
	    this.sessionUID = sessionUID;
	    this.storageProperties = storageProperties;
	    this.active = true;
	}
	
	/**
	 * Picks the salt by the key's runtime class; any other subclass of AEncryptionKey, or null,
	 * gets null.
	 */
	public byte[] getEncryptionKeySalt(AEncryptionKey encryptionKey) {
		if (encryptionKey instanceof DefaultEncryptionKey) {
			return securityParameters.getDefaultEncryptionKeySalt();
		}
		else if (encryptionKey instanceof CustomEncryptionKey) {
			return securityParameters.getCustomEncryptionKeySalt();
		}
		else if (encryptionKey instanceof SharedEncryptionKey) {
			return securityParameters.getSharedEncryptionKeySalt();
		}
		return null;
	}
	
	public AEncryptionKey getCustomEncryptionKey(String password) {
		// Rebuilds only on first use or when the password changes, so asking twice with the same
		// password returns the same instance. password must not be null, since equals is called on
		// it.
		if (customKey == null || !password.equals(customPassword)) {
			customKey =
				new CustomEncryptionKey(
					UTF8Converter.getBytes(password),
					securityParameters.getCustomEncryptionKeySalt());
			customPassword = password;	
		}
		return customKey;
	}
	
	public AEncryptionKey getDefaultEncryptionKey() {
		// Built once from the security parameters, so it needs a session created with non-null
		// parameters.
		if (defaultKey == null) {
			defaultKey =
				new DefaultEncryptionKey(
					securityParameters.getDefaultEncryptionKeyPassword(),
					securityParameters.getDefaultEncryptionKeySalt());
		}
		return defaultKey;
	}
	
	public AEncryptionKey getSharedEncryptionKey() {
		if (sharedKey == null) {
			sharedKey =
				new SharedEncryptionKey(
					securityParameters.getSharedEncryptionKeyPassword(),
					securityParameters.getSharedEncryptionKeySalt());
		}
		return sharedKey;
	}
	
	public SystemResult getLastResult() {
		return lastResult;
	}
	
	public void setLastResult(SystemResult lastResult) {
		this.lastResult = lastResult;
	}

	public String getServerAddress() {
		return serverAddress;
	}

	public StorageProperties getStorageProperties() {
		return storageProperties;
	}

	public UUID getSessionUID() {
		return sessionUID;
	}

	public String getUserName() {
		  return userName;
	}
	
	public void setActive(boolean active) {
		this.active = active;
	}
	
	public boolean isActive() {
		return active;
	}
	
}
