/*
 * Downloads a data block in parallel by splitting it into parts and running several Downloader
 * tasks, each connected to its own TaskGeneric waiter. run derives part size, part count and task
 * count from RestoreHelper's memory and task limits, then starts the downloaders. Downloader k
 * fetches parts k, k+taskCount and so on, hands its filled buffer holder to its waiter, and waits.
 * The collector takes parts in order, swaps a spare array into the holder, wakes the downloader
 * and passes the filled array with its length to the connected consumer. Per-downloader Listener
 * instances add their progress into one shared total.
 */
package com.obsadex.client.net.storage.helper;

import com.obsadex.client.net.helper.SessionHelper;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.repository.DataBlockInfo;
import com.obsadex.client.net.storage.PartialContentUtil;
import com.obsadex.common.io.BytesOutputStream;
import com.obsadex.common.io.listener.AProgressListener;
import com.obsadex.common.referencedatatypes.R_byteArray;
import com.obsadex.common.storage.StorageProperties;
import com.obsadex.common.utils.ATask;
import com.obsadex.common.utils.Log;

public class TaskDownloadBlockMulti extends ATask<ATask<?, ?, Object[]>, Void, Boolean> {

    private final int id;
    private final SessionHelper session;
    private final int dataType;
    private final long totalSize;
    private final AProgressListener listener;
    private final DataBlockInfo dataBlockInfo;
    private final StorageProperties storageProperties;

    /**
     * Running sum of bytes reported by all downloaders; it is only changed while holding the lock
     * on listener.
     */
    private long listenerTotalTransferred;

    public TaskDownloadBlockMulti(int id, SessionHelper session, int dataType, long totalSize, AProgressListener listener, DataBlockInfo dataBlockInfo, StorageProperties storageProperties) {
        super(0);
        this.id = id;
        this.session = session;
        this.dataType = dataType;
        this.totalSize = totalSize;
        this.listener = listener;
        this.dataBlockInfo = dataBlockInfo;
        this.storageProperties = storageProperties;
    }

    @Override
    protected Void run() throws Exception {
        int _taskMemoryMax = RestoreHelper.getMaxTasksMemory();
        int _taskCountMax = RestoreHelper.getMaxTasksCount();

        // - PART SIZE -
        int _partSizeMax0 = _taskMemoryMax < 5242880 ? _taskMemoryMax : 5242880;
        // Blocks under 2097152 bytes are capped at half their size so they still split; 1,000,000
        // bytes gives a 500,000-byte cap.
        int _partSizeMax1 = totalSize < 2097152L ? (int) totalSize / 2 : _partSizeMax0;
        // The smaller of the memory-based and size-based caps is passed on.
        int _partSize = PartialContentUtil.getPartSize(totalSize, _partSizeMax0 < _partSizeMax1 ? _partSizeMax0 : _partSizeMax1);
        int _partSizeLast = PartialContentUtil.getLastPartSize(totalSize, _partSize);

        // - PART COUNT -
        int _partCount = PartialContentUtil.getPartsCount(totalSize, _partSize);

        // - THREAD COUNT -
        int _taskCountOptimal = _taskMemoryMax / _partSize;
        // Example: 20 MiB memory and 5 MiB parts give an optimum of 4; with a count limit of 8 the
        // calculated count is 4.
        int _taskCountCalculated = (_taskCountMax < _taskCountOptimal) ? _taskCountMax : _taskCountOptimal;
        // One task is used if fewer than 2 could run or there is only one part; otherwise it is
        // capped by the part count, so 3 parts with a calculated 4 gives 3 tasks.
        int _taskCount = (_taskCountCalculated < 2 || _partCount < 2) ? 1 : ((_partCount <= _taskCountCalculated) ? _partCount : _taskCountCalculated);

        Log.getCurrent().info("THREADS: " + _taskCount + ", PARTS: " + _partCount + ", PART SIZE: " + _partSize + ", LAST PART SIZE: " + _partSizeLast);
        Log.getCurrent().info("T_M_MAX: " + _taskMemoryMax + ", T_C_MAX: " + _taskCountMax + ", T_C_O: " + _taskCountOptimal + ", T_C_C: " + _taskCountCalculated);

        if (listener != null) {
            listener.setTotalSize(totalSize);
        }

        TaskGeneric[] _waiters = new TaskGeneric[_taskCount];
        Downloader[] _downloaders = new Downloader[_taskCount];

        for (int i = 0; i < _taskCount; i++) {
            _waiters[i] = new TaskGeneric<>();
            // A Listener is created per downloader only when progress is reported, because each
            // one tracks its own last value.
            _downloaders[i] = new Downloader(id, session, dataType, i, _taskCount, _partCount, _partSize, _partSizeLast, listener == null ? null : new Listener(this), dataBlockInfo, storageProperties);
            // Connected before execute so the downloader's first hand-over reaches its waiter.
            _downloaders[i].connect(_waiters[i]);
            _downloaders[i].execute();
        }

        try {
            // Spare array handed to a downloader in exchange for the buffer it just filled.
            byte[] _additional = new byte[5242880];

            // parts are collected in order; part i comes from downloader i % _taskCount
            for (int i = 0; i < _partCount; i++) {
                int _t = i % _taskCount;

                // Blocks until downloader _t delivers its next part; a failure in that downloader
                // arrives as a wake exception instead.
                Object[] _d = (Object[]) _waiters[_t].sleep();
                Exception _ex = _waiters[_t].getWakeException();

                if (_ex != null) {
                    throw _ex;
                }

                // swap buffers so the downloader can continue while this part is handed on
                byte[] _buffer = ((R_byteArray) _d[0]).getValue();
                ((R_byteArray) _d[0]).setValue(_additional);

                _downloaders[_t].wake(false);
                // The length from _d[1] travels with the array because the array can be longer
                // than the data in it.
                this.getConnection().wake(new Object[]{_buffer, (Integer) _d[1]});

                if (this.sleep()) {
                    break;
                }

                // Once the consumer has woken this task, the array it was given becomes the spare
                // for the next swap.
                _additional = _buffer;
            }
        } finally {
            for (Downloader _t : _downloaders) {
                // Every downloader is ended, whether the loop finished, broke early or threw.
                _t.end(true);
            }
        }

        return null;
    }

    @Override
    protected void onSuccess(ATask<?, ?, Object[]> connect, Void result) {
        connect.wake((Object[]) null);
    }

    @Override
    protected void onError(ATask<?, ?, Object[]> connect, Exception exception) {
        connect.wake(exception);
    }

    @Override
    protected void onEnd() {
    }

    /**
     * Fetches every taskCount-th part starting at index into one reusable holder and waits after
     * each part until the collector wakes it.
     */
    private static final class Downloader extends ATask<ATask<?, ?, Object[]>, Void, Boolean> {

        private final SessionHelper session;
        private final int dataType;

        private final int index;
        private final int taskCount;
        private final int partCount;
        private final int partSize;
        private final int lastPartSize;
        private final AProgressListener listener;
        private final DataBlockInfo dataBlockInfo;
        private final StorageProperties storageProperties;

        public Downloader(int id, SessionHelper session, int dataType, int index, int taskCount, int partCount, int partSize, int lastPartSize, AProgressListener listener, DataBlockInfo dataBlockInfo, StorageProperties storageProperties) {
            super(id);
            this.session = session;
            this.dataType = dataType;

            this.index = index;
            this.taskCount = taskCount;
            this.partCount = partCount;
            this.partSize = partSize;
            this.lastPartSize = lastPartSize;
            this.listener = listener;
            this.dataBlockInfo = dataBlockInfo;
            this.storageProperties = storageProperties;
        }

        @Override
        protected Void run() throws Exception {
            R_byteArray _rBuffer = new R_byteArray(partSize);
            BytesOutputStream _buffer = new BytesOutputStream(_rBuffer.getValue());

            // With 3 tasks, the downloader at index 1 fetches parts 1, 4, 7 and so on.
            for (int i = index; i < partCount; i += taskCount) {
                if (HttpClient.isDebug()) {
                    Log.getCurrent().info("THREAD: " + index + ", PART: " + i + ", SIZE: " + (i < partCount - 1 ? partSize : lastPartSize) + " > READ BEGIN");
                }

                // The long cast keeps the offset from overflowing int; 5242880 × 500 exceeds 2^31.
                RestoreHelper.downloadBlock(this.getId(), session, dataType, _buffer, listener, i < partCount - 1 ? partSize : lastPartSize, (long) partSize * i, dataBlockInfo, storageProperties);

                if (HttpClient.isDebug()) {
                    Log.getCurrent().info("THREAD: " + index + ", PART: " + i + ", SIZE: " + (i < partCount - 1 ? partSize : lastPartSize) + " > READ END");
                }

                // The holder is passed rather than the array so the collector can swap in a
                // different array.
                this.getConnection().wake(new Object[]{_rBuffer, _buffer.getPosition()});

                if (this.sleep()) {
                    break;
                }

                // Rebinds the stream to whatever array the collector put into the holder while
                // this task was waiting.
                _buffer.setBuffer(_rBuffer.getValue());
            }

            return null;
        }

        @Override
        protected void onSuccess(ATask<?, ?, Object[]> connect, Void result) {
            connect.wake((Object[]) null);
        }

        @Override
        protected void onError(ATask<?, ?, Object[]> connect, Exception exception) {
            connect.wake(exception);
        }

        @Override
        protected void onEnd() {
        }

    }

    private static final class Listener extends AProgressListener {

        private final TaskDownloadBlockMulti task;

        /**
         * Last cumulative count this downloader reported, used to turn each report into a delta.
         */
        private long tTransO;

        public Listener(TaskDownloadBlockMulti task) {
            this.task = task;
        }

        @Override
        public void updated(long totalTransferred, long totalSize, byte totalPercent) {
            if (task != null && task.listener != null) {
                // A count smaller than the last one means the count restarted for a new part;
                // resetting the baseline makes a report of 100,000 after 5,000,000 add 100,000.
                if (tTransO > totalTransferred) {
                    tTransO = 0;
                }

                synchronized (task.listener) {
                    task.listenerTotalTransferred += (totalTransferred - tTransO);
                    // The percentage comes from the combined total over the whole block size, not
                    // from the per-part values.
                    task.listener.updated(task.listenerTotalTransferred, task.totalSize, (byte) ((float) task.listenerTotalTransferred / (float) task.totalSize * 100));
                }

                tTransO = totalTransferred;
            }

        }
    }
}
