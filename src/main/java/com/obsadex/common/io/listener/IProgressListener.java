/*
 * Callback pair for progress reporting: a total size and transferred counts.
 */
package com.obsadex.common.io.listener;

public interface IProgressListener {

	void setTotalSize(long totalSize);
	void transferred(long num);

}
