/*
 * Turns per-part upload progress into overall progress measured in prepared bytes. The prepare
 * listener records the prepared total; each part's first zero report fixes a scale factor, and
 * later reports are scaled and added to the base left by completed parts.
 */
package com.obsadex.client.net.storage.io.listener;

import com.obsadex.common.io.listener.ATimeProgressListener;

public abstract class AUploadListener {
    private final PrepareListener prepareListener = new PrepareListener();
    private final PartListener partListener = new PartListener();

    public abstract void updatedPartUpload(long tTrans, long tSize, byte tPercent);
    public abstract void updatedPrepared(long tTrans, long tSize, byte tPercent);
    public abstract void updatedUpload(long tTrans, long tSize, byte tPercent);

    public final PartListener getPartListener() {
        return partListener;
    }

    public final PrepareListener getPrepareListener() {
        return prepareListener;
    }

    private final class PartListener extends ATimeProgressListener {
        private float pFactor;
        private long tTransO;

        @Override
        public void updatedTime(long tTrans, long tSize, byte tPercent) {
            if (tTrans == 0) {
                // share of the prepared total that this part represents
                pFactor = (prepareListener.getTotalTransferred() - tTransO) / (float)tSize;
            } else {
                updatedPartUpload(tTrans, tSize, tPercent);

                // Example: base 400, a prepared total so far of 1000 and a part size of 300 give a
                // factor of 2, so a report of 150 gives 700, or 70 percent of a total size of
                // 1000.
                long _tTrans = (long)(tTransO + pFactor * tTrans);

                byte _tPercent = (byte)(_tTrans / (float)prepareListener.getTotalSize() * 100);

                // Only progress past the base is reported.
                if (_tTrans > tTransO) {
                    updatedUpload(_tTrans, prepareListener.getTotalSize(), _tPercent);
                }

                if (tPercent == 100) {
                    tTransO = _tTrans;
                }
            }
        }
    }

    private final class PrepareListener extends ATimeProgressListener {
        @Override
        public void updatedTime(long tTrans, long tSize, byte tPercent) {
            updatedPrepared(tTrans, tSize, tPercent);
            // An empty prepare reports part and upload as complete directly, at 0 of 0 bytes.
            if (tSize == 0) {
                updatedPartUpload(0, 0, (byte)100);
                updatedUpload(0, 0, (byte)100);
            }
        }
    }
}
