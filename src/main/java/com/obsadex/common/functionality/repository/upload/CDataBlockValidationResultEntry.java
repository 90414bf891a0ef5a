/*
 * Integer codes for a data block validation result: 0 is success, 1 to 4 name which size or
 * checksum check failed, and 5 means no check ran.
 */
package com.obsadex.common.functionality.repository.upload;

public final class CDataBlockValidationResultEntry {

	public static final int SUCCESS = 0;

	public static final int DATA_SIZE_VALIDATION_ERROR = 1;

	public static final int DATA_CHECKSUM_VALIDATION_ERROR = 2;

	public static final int DATA_DESCRIPTION_SIZE_VALIDATION_ERROR = 3;

	public static final int DATA_DESCRIPTION_CHECKSUM_VALIDATION_ERROR = 4;

	public static final int VALIDATION_NOT_PERFORMED = 5;

}
