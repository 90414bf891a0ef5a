/*
 * Holds four permission flags for a share (list, read, create and delete), each mapped by Gson to
 * its own Is...Allowed JSON key and changed through its own setter.
 */
package com.obsadex.common.functionality.repository.sharing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SharingPermissionsEntry {

	/**
	 * A flag whose key is missing from the JSON keeps Java's default of false, so an absent key
	 * reads the same as an explicit false.
	 */
	@Expose
	@SerializedName("IsListAllowed")
	private boolean listAllowed;

	public boolean isListAllowed() {
		return listAllowed;
	}

	public void setListAllowed(boolean listAllowed) {
		this.listAllowed = listAllowed;
	}

	@Expose
	@SerializedName("IsReadAllowed")
	private boolean readAllowed;

	public boolean isReadAllowed() {
		return readAllowed;
	}

	public void setReadAllowed(boolean readAllowed) {
		this.readAllowed = readAllowed;
	}

	@Expose
	@SerializedName("IsCreateAllowed")
	private boolean createAllowed;

	public boolean isCreateAllowed() {
		return createAllowed;
	}

	public void setCreateAllowed(boolean createAllowed) {
		this.createAllowed = createAllowed;
	}

	@Expose
	@SerializedName("IsDeleteAllowed")
	private boolean deleteAllowed;

	public boolean isDeleteAllowed() {
		return deleteAllowed;
	}

	public void setDeleteAllowed(boolean deleteAllowed) {
		this.deleteAllowed = deleteAllowed;
	}

}
