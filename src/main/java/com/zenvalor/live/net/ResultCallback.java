/*
 * A callback with a single method that receives one Result through onCall.
 */
package com.zenvalor.live.net;

public interface ResultCallback {
    void onCall(Result result);
}
