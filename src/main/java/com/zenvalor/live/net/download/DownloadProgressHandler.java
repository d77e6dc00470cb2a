/*
 * Passes download progress through a ResponseHandler created with the main Looper. sendMessage
 * posts each ProgressBean as a DOWNLOAD_PROGRESS message, and handleMessage unpacks it into
 * onProgress.
 */
package com.zenvalor.live.net.download;

import android.os.Looper;
import android.os.Message;

/**
 * 下载进度处理handler
 */

public abstract class DownloadProgressHandler extends ProgressHandler {
    protected ResponseHandler mHandler;

    private final static int DOWNLOAD_PROGRESS = 1;

    public DownloadProgressHandler() {
        mHandler = new ResponseHandler(this, Looper.getMainLooper());
    }

    @Override
    protected void sendMessage(ProgressBean progressBean) {
        mHandler.obtainMessage(DOWNLOAD_PROGRESS, progressBean).sendToTarget();
    }

    @Override
    protected void handleMessage(Message msg) {
        // Only DOWNLOAD_PROGRESS is handled and any other what-code is ignored; obj is cast back
        // to ProgressBean, so the sender must put exactly that type there.
        switch (msg.what) {
            case DOWNLOAD_PROGRESS:
                ProgressBean bean = (ProgressBean) msg.obj;
                onProgress(bean.getBytesRead(), bean.getContentLength(), bean.isDone());
                break;
        }
    }
}
