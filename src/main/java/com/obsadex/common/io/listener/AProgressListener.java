/*
 * Turns raw transferred counts into a byte-sized percentage of a known total and hands each
 * accepted step to updated. setTotalSize resets the transferred count and fires an initial update,
 * and transferred derives the new count from num and the previous num before updating.
 */
package com.obsadex.common.io.listener;

public abstract class AProgressListener implements IProgressListener {

	private long totalSize;

	private long totalTransferred;
	private byte totalPercent;
	private long lastNum;

	public AProgressListener(long totalSize) {
		this.totalSize = totalSize;
	}

	public AProgressListener() {
		super();
		this.totalSize = -1L;
	}

	@Override
	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
		this.totalTransferred = 0;
		// A zero total counts as complete, so the initial update reports 100 percent.
		this.totalPercent = (byte) ((totalSize == 0) ? 100 : 0);
		updated(0, totalSize, totalPercent);
	}

	@Override
	public void transferred(long num) {
		if (num == 0)
			return;

		// calculate
		long actualNum;
		// When num exceeds totalTransferred plus the previous num, the previous num is subtracted;
		// otherwise num is taken as is. Example: from 0 with lastNum 0, num 100 gives 100.
		if (totalTransferred + lastNum < num)
			actualNum = num - lastNum;
		else
			actualNum = num;

		// Values above totalSize are dropped with no update; with the default total of -1, every
		// positive value is dropped until setTotalSize is called.
		if (actualNum > totalSize)
			return;

		this.totalTransferred = actualNum;
		// The result replaces totalTransferred instead of adding to it; 150 of 600 gives 0.25
		// times 100, so 25.
		this.totalPercent = (byte) (((float) this.totalTransferred / (float) this.totalSize) * 100);
		updated(this.totalTransferred, this.totalSize, this.totalPercent);

		// remember the last reported number
		lastNum = num;
	}

	public abstract void updated(long totalTransferred, long totalSize, byte totalPercent);

	public final long getTotalSize() {
		return totalSize;
	}

	public final byte getTotalPercent() {
		return totalPercent;
	}

	public final long getTotalTransferred() {
		return totalTransferred;
	}

}
