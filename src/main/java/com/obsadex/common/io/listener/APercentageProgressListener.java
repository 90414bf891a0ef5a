/*
 * Throttles AProgressListener updates so updatedPercent fires only when the percentage rises above
 * the last forwarded value, or when zero bytes are reported.
 */
package com.obsadex.common.io.listener;

public abstract class APercentageProgressListener extends AProgressListener {

	private byte totalPercentOld;

	@Override
	public void updated(long totalBytesTransferred, long totalSize, byte totalPercent) {
		// updates in percent steps (also for the first one)
		if (totalPercent > this.totalPercentOld || totalBytesTransferred == 0) {
			updatedPercent(totalBytesTransferred, totalSize, totalPercent);
			this.totalPercentOld = totalPercent;
		}
	}

	public abstract void updatedPercent(long totalBytesTransferred, long totalSize, byte totalPercent);

}
