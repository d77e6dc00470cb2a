/*
 * Callback for an upload or download, giving the progress so far, the total and a done flag.
 */
package com.zenvalor.live.net.download;

/**
 * 上传、下载进度监听回调
 */

public interface ProgressListener {

  void onProgress(long progress, long total, boolean done);
}
