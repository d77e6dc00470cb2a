package com.zenvalor.live.net.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Receives the progress reports of ProgressHelper: sendMessage is called on the network thread,
 * the subclass hands the report to a Handler (ResponseHandler) and gets it back in handleMessage
 * on that handler's thread, where it calls onProgress.
 */
public abstract class ProgressHandler {

    protected abstract void sendMessage(ProgressBean progressBean);

    protected abstract void handleMessage(Message message);

    protected abstract void onProgress(long progress, long total, boolean done);

    /**
     * Passes its messages back to the owning ProgressHandler while that is still referenced.
     */
    protected static class ResponseHandler extends Handler {
        private final WeakReference<ProgressHandler> mOwner;

        public ResponseHandler(ProgressHandler owner, Looper looper) {
            super(looper);
            mOwner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            ProgressHandler owner = mOwner.get();
            if (owner != null) {
                owner.handleMessage(msg);
            }
        }
    }
}
