/*
 * Downloads a byte range of one data block in consecutive parts and hands each part to the
 * connected task, waiting in between until that task wakes it again.
 */
package com.obsadex.client.net.storage.helper;

import com.obsadex.client.net.helper.SessionHelper;
import com.obsadex.client.net.repository.DataBlockInfo;
import com.obsadex.client.net.storage.PartialContentUtil;
import com.obsadex.common.io.BytesOutputStream;
import com.obsadex.common.io.listener.AProgressListener;
import com.obsadex.common.storage.StorageProperties;
import com.obsadex.common.utils.ATask;

public class TaskDownloadBlock extends ATask<ATask<?, ?, byte[]>, Void, Boolean> {

    private final int id;
    private final SessionHelper session;
    private final int dataType;
    private final long totalSize;
    private final long offset;
    private final AProgressListener listener;
    private final DataBlockInfo dataBlockInfo;
    private final StorageProperties storageProperties;

    public TaskDownloadBlock(int id, SessionHelper session, int dataType, long totalSize, long offset, AProgressListener listener, DataBlockInfo dataBlockInfo, StorageProperties storageProperties) {
        super(0);
        this.id = id;
        this.session = session;
        this.dataType = dataType;
        this.totalSize = totalSize;
        this.offset = offset;
        this.listener = listener;
        this.dataBlockInfo = dataBlockInfo;
        this.storageProperties = storageProperties;
    }

    @Override
    protected Void run() throws Exception {
        // The part size is derived from the total with a cap of 5242880 bytes and sets the
        // buffer's initial capacity.
        int _pSize = PartialContentUtil.getPartSize(totalSize, 5242880);
        BytesOutputStream _buffer = new BytesOutputStream(_pSize);

        long _tBLeft = totalSize;
        long _tBRead = 0;

        // each downloaded part is copied and handed to the connected task, which wakes this one for the next part
        while (_tBLeft > 0) {
            // The last part is the remainder; with 5 MiB parts and a 12 MiB total the parts are 5,
            // 5 and 2 MiB.
            int _cPSize = (int) (_tBLeft > _pSize ? _pSize : _tBLeft);
            // offset + _tBRead is the absolute position of this part within the block.
            RestoreHelper.downloadBlock(id, session, dataType, _buffer, listener, _cPSize, offset + _tBRead, dataBlockInfo, storageProperties);
            _tBRead += _cPSize;
            _tBLeft -= _cPSize;
            // A fresh array is needed because _buffer is reused for the next part and would
            // overwrite data the consumer still holds.
            byte[] _b = new byte[_buffer.getPosition()];
            System.arraycopy(_buffer.getBuffer(), 0, _b, 0, _buffer.getPosition());
            this.getConnection().wake(_b);
            // If the wake-up reports true, the loop stops and the rest of the range is not
            // downloaded.
            if (this.sleep()) {
                break;
            }
        }
        return null;
    }

    @Override
    protected void onSuccess(ATask<?, ?, byte[]> connect, Void result) {
        // A null wake tells the consumer that no more parts follow.
        connect.wake((byte[]) null);
    }

    @Override
    protected void onError(ATask<?, ?, byte[]> connect, Exception exception) {
        connect.wake(exception);
    }

    @Override
    protected void onEnd() {
    }

}
