/*
 * Named integer codes 0 to 2 for a data block's status.
 */
package com.obsadex.common.functionality.repository.upload;

public final class CDataBlockStatusEntry {

	public static final int UNKNOWN = 0;

	public static final int CREATED = 1;

	public static final int UPDATED = 2;

}
