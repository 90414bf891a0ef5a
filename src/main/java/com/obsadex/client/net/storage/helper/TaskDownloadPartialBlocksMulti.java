/*
 * Downloads a list of data blocks in parallel and hands them, in list order, to the connected task
 * one at a time. Downloader workers each fetch every N-th block into a reusable array and then
 * wait. The outer run collects blocks round-robin, swaps a spare array in, and forwards the filled
 * one with its description and write position. Arrays rotate between workers, the outer task and
 * the consumer, so a consumer must be done with an array before it wakes this task again; a null
 * wake marks the end and an exception wake marks failure.
 */
package com.obsadex.client.net.storage.helper;

import com.obsadex.client.net.helper.SessionHelper;
import com.obsadex.client.net.http.client.HttpClient;
import com.obsadex.client.net.repository.DataBlockInfo;
import com.obsadex.common.datadescription.PartialDataDescription;
import com.obsadex.common.io.BytesOutputStream;
import com.obsadex.common.io.listener.AProgressListener;
import com.obsadex.common.referencedatatypes.R_byteArray;
import com.obsadex.common.storage.StorageProperties;
import com.obsadex.common.utils.ATask;
import com.obsadex.common.utils.Log;

import java.util.UUID;

public class TaskDownloadPartialBlocksMulti extends ATask<ATask<?, ?, Object[]>, Void, Boolean> {
    /**
     * One worker per slot: with index t and taskCount N it fetches blocks t, t+N, t+2N and so on,
     * so the outer round-robin on i % N receives them in list order.
     */
    private static final class Downloader extends ATask<ATask<?, ?, Object[]>, Void, Boolean> {
        private final SessionHelper session;
        private final int index;
        private final int taskCount;
        private final int partSizeMax;
        private final long[] descSizes;
        private final long[] dataSizes;
        private final UUID[] dataBlockUIDs;
        private final String userContainerName;
        private final AProgressListener listener;
        private final StorageProperties storageProperties;

        public Downloader(int id, SessionHelper session, int index, int taskCount, int partSizeMax, long[] descSizes, long[] dataSizes, UUID[] dataBlockUIDs, String userContainerName, AProgressListener listener, StorageProperties storageProperties) {
            super(id);

            this.session = session;
            this.index = index;
            this.taskCount = taskCount;
            this.partSizeMax = partSizeMax;
            this.descSizes = descSizes;
            this.dataSizes = dataSizes;
            this.dataBlockUIDs = dataBlockUIDs;
            this.userContainerName = userContainerName;
            this.listener = listener;
            this.storageProperties = storageProperties;
        }

        @Override
        protected Void run() throws Exception {
            // A single array of the largest block size, held through R_byteArray so the outer task
            // can replace it while this worker sleeps.
            R_byteArray _rBuffer = new R_byteArray(partSizeMax);
            BytesOutputStream _buffer = new BytesOutputStream(_rBuffer.getValue());
            for (int i = index; i < dataBlockUIDs.length; i += taskCount) {
                if (HttpClient.isDebug()) {
                    Log.getCurrent().info("THREAD: " + index + ", PART: " + i + ", DESC SIZE: " + descSizes[i] + ", DATA SIZE: " + dataSizes[i] + " > READ BEGIN");
                }

                DataBlockInfo _dataBlockInfo = new DataBlockInfo(userContainerName, dataBlockUIDs[i]);
                PartialDataDescription _desc = RestoreHelper.downloadPartialBlockDescription(getId(), session, descSizes[i], _dataBlockInfo, storageProperties);
                RestoreHelper.downloadBlock(getId(), session, 1, _buffer, listener, (int)dataSizes[i], 0, _dataBlockInfo, storageProperties);

                if (HttpClient.isDebug()) {
                    Log.getCurrent().info("THREAD: " + index + ", PART: " + i + ", DESC SIZE: " + descSizes[i] + ", DATA SIZE: " + dataSizes[i] + " > READ END");
                }

                // Sends the description, the array holder and the write position after the block
                // to the waiter, then blocks until the outer task wakes it; a true result from
                // sleep means it was ended, so it stops.
                getConnection().wake(new Object[] {_desc, _rBuffer, _buffer.getPosition()});

                if (sleep()) {
                    break;
                }

                // the consumer may have swapped in another array while we slept
                _buffer.setBuffer(_rBuffer.getValue());
            }
            return null;
        }

        @Override
        protected void onSuccess(ATask<?, ?, Object[]> connect, Void result) {
            connect.wake((Object[])null);
        }

        @Override
        protected void onError(ATask<?, ?, Object[]> connect, Exception exception) {
            connect.wake(exception);
        }

        @Override
        protected void onEnd() {
        }
    }

    /**
     * Each worker gets its own instance, which turns that worker's per-block progress into deltas
     * added to the shared running total. Example: a block reporting 40 then 100 adds 40 then 60;
     * the next block's first report of 10 is below 100, so the base resets to 0 and it adds 10.
     */
    private static final class Listener extends AProgressListener {
        private final TaskDownloadPartialBlocksMulti task;

        private long tTransO;

        public Listener(TaskDownloadPartialBlocksMulti task) {
            this.task = task;
        }

        @Override
        public void updated(long totalTransferred, long totalSize, byte totalPercent) {
            if ((task != null) && (task.listener != null)) {
                if (tTransO > totalTransferred) {
                    tTransO = 0;
                }
                // Workers report concurrently, so the shared total and the outer listener are
                // updated under its lock.
                synchronized (task.listener) {
                    task.listenerTotalTransferred += (totalTransferred - tTransO);
                    task.listener.updated(task.listenerTotalTransferred, task.totalSize, (byte)(task.listenerTotalTransferred / (float)task.totalSize * 100));
                }
                tTransO = totalTransferred;
            }
        }
    }

    private final int id;
    private final SessionHelper session;
    private final long[] descSizes;
    private final long[] dataSizes;
    private final UUID[] dataBlockUIDs;
    private final String userContainerName;
    private final AProgressListener listener;
    private final StorageProperties storageProperties;

    /**
     * Sum of the block data sizes only; description sizes are not counted in progress.
     */
    private long totalSize;
    private long listenerTotalTransferred;

    public TaskDownloadPartialBlocksMulti(int id, SessionHelper session, long[] descSizes, long[] dataSizes, UUID[] dataBlockUIDs, String userContainerName, AProgressListener listener, StorageProperties storageProperties) {
        super(0);

        this.id = id;
        this.session = session;
        this.descSizes = descSizes;
        this.dataSizes = dataSizes;
        this.dataBlockUIDs = dataBlockUIDs;
        this.userContainerName = userContainerName;
        this.listener = listener;
        this.storageProperties = storageProperties;

        long _dSize = 0;
        for (long _dS : dataSizes) {
            _dSize += _dS;
        }
        totalSize = _dSize;
    }

    @Override
    protected Void run() throws Exception {
        final int _taskMemoryMax = RestoreHelper.getMaxTasksMemory();
        final int _taskCountMax = RestoreHelper.getMaxTasksCount();

        int _partSize;
        int _partCount;
        int _taskCount;
        Downloader[] _downloaders;
        int i;

        // Largest block size; every worker array and the spare use this size so any block fits.
        int _partSizeMax = 0;
        for (long _s : dataSizes) {
            if (_partSizeMax < _s) {
                _partSizeMax = (int)_s;
            }
        }

        _partSize = (int)(totalSize / dataBlockUIDs.length);

        _partCount = dataBlockUIDs.length;

        // Thread count is bounded by memory per array, then by the configured maximum, then by the
        // block count. Example: 64 MiB of memory and a largest block of 16 MiB give 4, and a
        // maximum of 8 keeps 4; with 10 blocks 4 workers run, with 3 blocks 3; a result below 2 or
        // a single block runs one worker.
        final int _taskCountOptimal = _taskMemoryMax / _partSizeMax;
        final int _taskCountCalculated = ((_taskCountMax < _taskCountOptimal) ? _taskCountMax : _taskCountOptimal);

        _taskCount = ((_taskCountCalculated >= 2) && (_partCount >= 2) ? ((_partCount <= _taskCountCalculated) ? _partCount : _taskCountCalculated) : 1);

        Log.getCurrent().info("THREADS: " + _taskCount + ", PARTS: " + _partCount + ", PART SIZE: " + _partSize + ", PART SIZE MAX: " + _partSizeMax);
        Log.getCurrent().info("T_M_MAX: " + _taskMemoryMax + ", T_C_MAX: " + _taskCountMax + ", T_C_O: " + _taskCountOptimal + ", T_C_C: " + _taskCountCalculated);

        if (listener != null) {
            listener.setTotalSize(totalSize);
        }

        // One waiter per worker; the worker wakes it with each block and the outer loop sleeps on
        // it.
        TaskGeneric[] _waiters = new TaskGeneric[_taskCount];
        _downloaders = new Downloader[_taskCount];
        for (i = 0; i < _taskCount; i++) {
            _waiters[i] = new TaskGeneric();
            _downloaders[i] = new Downloader(id, session, i, _taskCount, _partSizeMax, descSizes, dataSizes, dataBlockUIDs, userContainerName, listener == null ? null : new Listener(this), storageProperties);
            // Connected before execute so the first wake already reaches its waiter.
            _downloaders[i].connect(_waiters[i]);
            _downloaders[i].execute();
        }

        try {
            Object[] _d;
            Exception _ex;
            byte[] _buffer;

            // Spare array that rotates: it replaces the worker's filled array, and the filled
            // array becomes the next spare once the consumer wakes this task.
            byte[] _additional = new byte[_partSizeMax];
            for (i = 0; i < _partCount; i++) {
                int _t = i % _taskCount;
                _d = (Object[])_waiters[_t].sleep();
                // A worker failure arrives as a wake exception and aborts the whole download.
                if ((_ex = _waiters[_t].getWakeException()) != null) {
                    throw _ex;
                }
                // hand the downloader a spare array and pass its filled one on
                _buffer = ((R_byteArray)_d[1]).getValue();
                ((R_byteArray)_d[1]).setValue(_additional);
                // false lets the worker go on to its next block, writing into the swapped-in
                // array.
                _downloaders[_t].wake(false);
                getConnection().wake(new Object[]{_d[0], _buffer, (Integer)_d[2]});

                // A true result from sleep means this task was ended, so no more blocks are taken.
                if (sleep()) {
                    break;
                }

                _additional = _buffer;
            }

        } finally {
            // Ends every worker on completion, early stop or failure so none stays blocked in
            // sleep.
            for (Downloader _t : _downloaders) {
                _t.end(true);
            }
        }

        return null;
    }

    @Override
    protected void onSuccess(ATask<?, ?, Object[]> connect, Void result) {
        connect.wake((Object[])null);
    }

    @Override
    protected void onError(ATask<?, ?, Object[]> connect, Exception exception) {
        connect.wake(exception);
    }

    @Override
    protected void onEnd() {
    }
}
