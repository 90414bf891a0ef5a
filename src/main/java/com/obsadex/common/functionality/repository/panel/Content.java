/*
 * Carries an optional error message; hasError is true only while that message is non-null, and
 * setError(null) clears it.
 */
package com.obsadex.common.functionality.repository.panel;

public class Content {
	private String error;

	public Content() {
	}

	public Content(String error) {
		this.error = error;
	}

	public final boolean hasError() {
		return error != null;
	}

	public final String getError() {
		return error;
	}

	public final void setError(String error) {
		this.error = error;
	}
}
