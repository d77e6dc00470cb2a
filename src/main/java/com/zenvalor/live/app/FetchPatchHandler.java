/*
 * Polls TinkerPatch for patch updates in a self-rescheduling loop: fetchPatchWithInterval starts
 * it, and each handled message fetches once and re-posts itself.
 */
package com.zenvalor.live.app;

import android.os.Handler;
import android.os.Message;

import com.tinkerpatch.sdk.TinkerPatch;

public class FetchPatchHandler extends Handler {
    public static final long HOUR_INTERVAL = 60 * 60 * 1000;
    private long checkInterval;
    /**
     * hour
     *
     * @param interval check interval in hours
     */
    public void fetchPatchWithInterval(int interval) {
        TinkerPatch.with().setFetchPatchIntervalByHours(interval);
        checkInterval = (long) interval * HOUR_INTERVAL;//ms
        this.sendEmptyMessage(0);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        TinkerPatch.with().fetchPatchUpdate(false);
        // Example: interval 3 gives 10,800,000 ms plus 600,000, so the next fetch comes 3 h 10 min
        // later.
        this.sendEmptyMessageDelayed(0, checkInterval + 10 * 60 * 1000);
    }
}
