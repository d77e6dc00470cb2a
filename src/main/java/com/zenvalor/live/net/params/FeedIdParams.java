/*
 * Holds one feed id as a long, unlike the string feed id in FeedIdStatusParams.
 */
package com.zenvalor.live.net.params;

public class FeedIdParams {

    public FeedIdParams(long feedId) {
        this.feedId = feedId;
    }

    private long feedId;
}
