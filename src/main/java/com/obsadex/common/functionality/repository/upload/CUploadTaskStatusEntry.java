/*
 * Named integer codes 0 to 3 for an upload task's status: unknown, created, aborted and completed.
 */
package com.obsadex.common.functionality.repository.upload;

public final class CUploadTaskStatusEntry {

	public static final int UNKNOWN = 0;

	public static final int CREATED = 1;

	public static final int ABORTED = 2;

	public static final int COMPLETED = 3;

}
