/*
 * Holds four immutable flags for what sharing allows: listing, reading, creating and deleting.
 */
package com.obsadex.client.net.repository;

public final class SharingPermissions {

	private final boolean listAllowed;
	private final boolean readAllowed;
	private final boolean createAllowed;
	private final boolean deleteAllowed;
	
	/**
	 * Arguments map by position, and the fourth, deleteallowed, fills deleteAllowed. Swapping two
	 * booleans at a call site still compiles but sets a different permission.
	 */
	public SharingPermissions(boolean listAllowed, boolean readAllowed, boolean createAllowed, boolean deleteallowed) {
		this.listAllowed = listAllowed;
		this.readAllowed = readAllowed;
		this.createAllowed = createAllowed;
		this.deleteAllowed = deleteallowed;
	}
	
	public boolean isListAllowed() {
		return listAllowed;
	}
	
	public boolean isReadAllowed() {
		return readAllowed;
	}
	
	public boolean isCreateAllowed() {
		return createAllowed;
	}
	
	public boolean isDeleteAllowed() {
		return deleteAllowed;
	}
}
