/*
 * Splits download progress into a prepare listener and a part listener and forwards both to the
 * abstract callbacks. The part listener adds each part's progress to a base of completed parts to
 * report overall progress against the size set by setDownloadSize, which also resets the base and
 * so must come before a new download.
 */
package com.obsadex.client.net.storage.io.listener;

import com.obsadex.common.io.listener.AProgressListener;
import com.obsadex.common.io.listener.ATimeProgressListener;

public abstract class ADownloadListener {
    private final PartListener partListener = new PartListener();
    private final PrepareListener prepareListener = new PrepareListener();

    private long tDSize, tDTransO;

    public abstract void updatedDownload(long tTrans, long tSize, byte tPercent);
    public abstract void updatedPartDownload(long tTrans, long tSize, byte tPercent);
    public abstract void updatedPrepared(long tTrans, long tSize, byte tPercent);

    private final class PartListener extends ATimeProgressListener {
        @Override
        public void updatedTime(long tTrans, long tSize, byte tPercent) {
            if (tTrans != 0) {
                updatedPartDownload(tTrans, tSize, tPercent);

                // Example: with 300 bytes of earlier parts done and a download size of 1000, a
                // part report of 50 gives 350 and 35 percent.
                long _tTrans = tDTransO + tTrans;

                byte _tPercent = (byte)(_tTrans / (float)tDSize * 100);

                updatedDownload(_tTrans, tDSize, _tPercent);

                // part finished: its bytes become the base for the next part
                if (tPercent == 100) {
                    tDTransO = _tTrans;
                }
            }
        }
    }

    private final class PrepareListener extends ATimeProgressListener {
        @Override
        public void updatedTime(long tTrans, long tSize, byte tPercent) {
            updatedPrepared(tTrans, tSize, tPercent);
        }
    }

    /**
     * The static accessors accept null and then return null or do nothing, so callers can pass an
     * absent listener.
     */
    public static final AProgressListener getPrepareListener(ADownloadListener listener) {
        return (listener == null ? null : listener.prepareListener);
    }

    public static final AProgressListener getPartListener(ADownloadListener listener) {
        return (listener == null ? null : listener.partListener);
    }

    public static final void setDownloadSize(ADownloadListener listener, long size) {
        if (listener != null) {
            listener.tDSize = size;
            listener.tDTransO = 0;
        }
    }

    public static final void setTotalSize(ADownloadListener listener, long size) {
        if (listener != null) {
            listener.prepareListener.setTotalSize(size);
        }
    }
}
