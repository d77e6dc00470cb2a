/*
 * Pairs a feed id, kept as a string, with a status string.
 */
package com.zenvalor.live.net.params;

public class FeedIdStatusParams {
    public FeedIdStatusParams(String feedId, String status) {
        this.feedId = feedId;
        this.status = status;
    }

    private String feedId;
    private String status;
}
