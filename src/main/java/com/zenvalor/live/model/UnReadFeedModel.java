/*
 * Holds one string flag for whether unread feed items exist; the accessors store and return it as
 * text and never convert it to a boolean.
 */
package com.zenvalor.live.model;

public class UnReadFeedModel {
    private String isHasUnReadFeed;

    public String getIsHasUnReadFeed() {
        return isHasUnReadFeed;
    }

    public void setIsHasUnReadFeed(String isHasUnReadFeed) {
        this.isHasUnReadFeed = isHasUnReadFeed;
    }
}
