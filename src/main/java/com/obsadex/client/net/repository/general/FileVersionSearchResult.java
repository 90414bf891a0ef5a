/*
 * Holds two flags, found and verified, that are set once in the constructor and then only read
 * back.
 */
package com.obsadex.client.net.repository.general;

public final class FileVersionSearchResult {

	private final boolean isFound;
	private final boolean isVerified;

	public FileVersionSearchResult(final boolean isFound, final boolean isVerified) {
		this.isFound = isFound;
		this.isVerified = isVerified;
	}

	public boolean isFound() {
		return isFound;
	}

	public boolean isVerified() {
		return isVerified;
	}
}
