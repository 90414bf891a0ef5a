/*
 * Reply to a data block update, carrying its validation result code.
 */
package com.obsadex.common.functionality.repository.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsadex.common.functionality.AResponseObsadex;

public final class ResponseUpdateDataBlock extends AResponseObsadex {

	/**
	 * Stays -1 when the key is absent, outside the 0 to 5 range of CDataBlockValidationResultEntry
	 * codes.
	 */
	@Expose
	@SerializedName("DataBlockValidationResult")
	private int dataBlockValidationResult = -1;

	public int getDataBlockValidationResult() {
		return dataBlockValidationResult;
	}

}
