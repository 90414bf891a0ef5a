/*
 * Reads a stream in blocks of up to blockSize bytes and passes each to the connected task as a
 * byte array, sleeping after each until woken. It stops on a read of less than one byte or when
 * sleep returns true, and onSuccess then wakes the connected task with null as the end marker.
 */
package com.obsadex.client.net.storage.helper;

import com.obsadex.common.utils.ATask;
import com.obsadex.common.utils.Stream;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class TaskStreamReader extends ATask<ATask<?, ?, byte[]>, Void, Boolean> {
    private final InputStream stream;
    private final int blockSize;

    public TaskStreamReader(InputStream stream, int blockSize) {
        super(0);
        this.stream = stream;
        this.blockSize = blockSize;
    }

    @Override
    protected Void run() throws Exception {
        ByteArrayOutputStream _out0;
        ByteArrayOutputStream _out1;
        ByteArrayOutputStream _out;
        boolean _first;

        // Two buffers alternate, but toByteArray hands the consumer a copy, so refilling one never
        // changes data already passed on.
        _out0 = new ByteArrayOutputStream(blockSize);
        _out1 = new ByteArrayOutputStream(blockSize);

        _first = true;
        do {
            _out = (_first ? _out0 : _out1);

            _out.reset();

            if (_first) {
                _first = false;
            } else {
                _first = true;
            }

            if (Stream.readAndWrite(stream, blockSize, 1024, _out) < 1) {
                break;
            }

            getConnection().wake(_out.toByteArray());

            if (sleep()) {
                break;
            }
        } while (true);

        return null;
    }

    @Override
    protected void onSuccess(ATask<?, ?, byte[]> connect, Void result) {
        connect.wake((byte[])null);
    }

    @Override
    protected void onError(ATask<?, ?, byte[]> connect, Exception exception) {
        connect.wake(exception);
    }

    @Override
    protected void onEnd() {
    }
}
