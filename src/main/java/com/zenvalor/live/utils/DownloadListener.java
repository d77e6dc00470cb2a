/*
 * Callbacks for a download's start, success and error message.
 */
package com.zenvalor.live.utils;

public interface DownloadListener {

    void onStart();

    void onSuccess();

    void onError(String err);
}
