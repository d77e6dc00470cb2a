package com.zenvalor.live.model;

/**
 * EventBus event asking the open topic page to switch to another topic.
 */
public class StartNewTopicEvent {
    private String id;
    private String shareKey;
    private String lshareKey;

    public void setId(String id) {
        this.id = id;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }

    public void setLshareKey(String lshareKey) {
        this.lshareKey = lshareKey;
    }

    public String getId() {
        return id;
    }

    public String getShareKey() {
        return shareKey;
    }

    public String getLshareKey() {
        return lshareKey;
    }
}
