/*
 * Throttles progress updates by time: updatedTime fires when more than 999 ms have passed since
 * the last forwarded update, and also for zero bytes or 100 percent.
 */
package com.obsadex.common.io.listener;

public abstract class ATimeProgressListener extends AProgressListener {

	/**
	 * Starts at 0, so the first update passes the elapsed-time check.
	 */
	private long lastUpdateTime;

	@Override
	public void updated(long totalTransferred, long totalSize, byte totalPercent) {
		long updateTime = System.currentTimeMillis();
		// updates in Second Steps (also for the first and last one)
		if (updateTime - lastUpdateTime > 999 || totalTransferred == 0 || totalPercent == 100) {
			updatedTime(totalTransferred, totalSize, totalPercent);
			lastUpdateTime = updateTime;
		}
	}

	public abstract void updatedTime(long totalTransferred, long totalSize, byte totalPercent);

}
