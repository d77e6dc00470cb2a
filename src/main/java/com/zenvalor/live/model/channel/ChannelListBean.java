/*
 * Holds one channel's id and name, plus what a channel row shows: creation time, head image,
 * latest topic name and hasLatest. Every field is a string with a getter only.
 */
package com.zenvalor.live.model.channel;

/**
 * One channel of a live room (JTBChannelListInfo.channels).
 */
public class ChannelListBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    private String createTimeView;
    /**
     * A string, not a boolean, so callers compare its text.
     */
    private String hasLatest;
    private String headImage;
    private String latestTopicName;

    public String getCreateTimeView() {
        return createTimeView;
    }

    public String getHasLatest() {
        return hasLatest;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getLatestTopicName() {
        return latestTopicName;
    }
}
