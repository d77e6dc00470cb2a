/*
 * Event object with one flag telling whether unread feed messages exist; the flag is set at
 * construction and can be changed later.
 */
package com.zenvalor.live.model.event;

/**
 * <pre>
 * @desc 有未读消息eventbus
 * </pre>
 */

public class HasUnReadMsg {

    public HasUnReadMsg(boolean hasUnReadFeed) {
        this.hasUnReadFeed = hasUnReadFeed;
    }

    private boolean hasUnReadFeed;

    public boolean isHasUnReadFeed() {
        return hasUnReadFeed;
    }

    public void setHasUnReadFeed(boolean hasUnReadFeed) {
        this.hasUnReadFeed = hasUnReadFeed;
    }
}
