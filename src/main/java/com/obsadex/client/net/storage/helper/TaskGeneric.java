/*
 * A task whose run does nothing; it serves only as a target that other tasks wake and that a
 * caller blocks on with sleep, as the multi-block download does.
 */
package com.obsadex.client.net.storage.helper;

import com.obsadex.common.exception.ObsadexException;
import com.obsadex.common.utils.ATask;

public class TaskGeneric<T> extends ATask<Void, Void, T> {
    public TaskGeneric() {
        super(0);
    }

    @Override
    protected Void run() throws ObsadexException {
        return null;
    }

    @Override
    protected void onSuccess(Void connect, Void result) {
    }

    @Override
    protected void onError(Void connect, Exception exception) {
    }

    @Override
    protected void onEnd() {
    }
}
