/*
 * Wraps one feed id held as a long, set at construction.
 */
package com.zenvalor.live.net.data;

public class FeedIdParams {

    private long feedId;

    public FeedIdParams(long feedId) {
        this.feedId = feedId;
    }
}
