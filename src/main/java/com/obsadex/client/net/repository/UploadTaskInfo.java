/*
 * Bundles the host, project name, encryption key and task UID of an upload task. They are stored
 * as given, with final fields read back through getters.
 */
package com.obsadex.client.net.repository;

import com.obsadex.common.cryptography.AEncryptionKey;

import java.util.UUID;

public final class UploadTaskInfo {

	private final AHost host;
	private final String projectName;
	private final AEncryptionKey encryptionKey;
	private final UUID taskUID;
	
	public UploadTaskInfo(AHost host, String projectName, AEncryptionKey encryptionKey, UUID taskUID) {
		this.host = host;
		this.projectName = projectName;
		this.encryptionKey = encryptionKey;
		this.taskUID = taskUID;
	}
	
	public AHost getHost() {
		return host;
	}
	
	public String getProjectName() {
		return projectName;
	}
	
	public AEncryptionKey getEncryptionKey() {
		return encryptionKey;
	}
	
	public UUID getTaskUID() {
		return taskUID;
	}
}
