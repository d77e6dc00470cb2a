/*
 * Pairs a feed id, held as a String, with a status string.
 */
package com.zenvalor.live.net.data;

public class FeedIdStatusParams {

    private String feedId;

    private String status;

    public FeedIdStatusParams(String feedId, String status) {
        this.feedId = feedId;
        this.status = status;
    }
}
