/*
 * Reads the JSON boolean "IsProductKeyExpiring" into a private field that isProductKeyExpiring
 * returns; a missing key leaves it false.
 */
package com.obsadex.common.functionality.repository.general;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseGetProductKeyInfo extends AResponseObsadex {
	@Expose
	@SerializedName("IsProductKeyExpiring")
	private boolean productKeyExpiring;

	public boolean isProductKeyExpiring() {
		return productKeyExpiring;
	}
}
