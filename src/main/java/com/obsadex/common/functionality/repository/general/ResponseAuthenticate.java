/*
 * Holds the reply to authentication: the new session UID, salts for the default, custom and shared
 * encryption keys, passwords for the default and shared keys, and the storage properties. Gson
 * fills the annotated fields from the reply's keys, and most getters hand them back unchanged.
 * Storage properties can arrive as a collection object or as a plain string. getStorageProperties
 * turns whichever is present into one StorageProperties and keeps it for later calls.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.functionality.AResponseObsadex;
import com.obsadex.common.storage.StorageProperties;
import com.obsadex.common.storage.StoragePropertiesCollection;

import java.util.UUID;

public final class ResponseAuthenticate extends AResponseObsadex {

	@Expose
	@SerializedName("SessionUID")
	private UUID sessionUID;

	@Expose
	@SerializedName("DefaultEncryptionKeySalt")
	private String defaultEncryptionKeySalt;

	@Expose
	@SerializedName("DefaultEncryptionKeyPassword")
	private String defaultEncryptionKeyPassword;

	@Expose
	@SerializedName("CustomEncryptionKeySalt")
	private String customEncryptionKeySalt;

	@Expose
	@SerializedName("SharedEncryptionKeySalt")
	private String sharedEncryptionKeySalt;

	@Expose
	@SerializedName("SharedEncryptionKeyPassword")
	private String sharedEncryptionKeyPassword;

	@Expose
	@SerializedName("StorageProperties")
	private String storagePropertiesString;

	@Expose
	@SerializedName("StoragePropertiesCollection")
	private StoragePropertiesCollection storagePropertiesCollection;

	/**
	 * Carries no Gson annotation. It caches what getStorageProperties derives and stays null until
	 * the first call succeeds.
	 */
	private StorageProperties storageProperties;

	public UUID getSessionUID() {
		return sessionUID;
	}

	public String getDefaultEncryptionKeySalt() {
		return defaultEncryptionKeySalt;
	}

	public String getDefaultEncryptionKeyPassword() {
		return defaultEncryptionKeyPassword;
	}

	public String getCustomEncryptionKeySalt() {
		return customEncryptionKeySalt;
	}

	public String getSharedEncryptionKeySalt() {
		return sharedEncryptionKeySalt;
	}

	public String getSharedEncryptionKeyPassword() {
		return sharedEncryptionKeyPassword;
	}

	public StorageProperties getStorageProperties() throws ObsadexException {

		// The lookup runs only while the cache is null, so a lookup that yields null or throws is
		// repeated on the next call.
		if (storageProperties == null) {
			// The collection takes precedence. The plain string is parsed only when no collection
			// arrived, and parsing may throw ObsadexException.
			if (storagePropertiesCollection == null) {
				storageProperties = StorageProperties.parse(storagePropertiesString );
			}
			else {
				storageProperties = storagePropertiesCollection.getStorageProperties();
			}
		}

		return storageProperties;
	}
}
